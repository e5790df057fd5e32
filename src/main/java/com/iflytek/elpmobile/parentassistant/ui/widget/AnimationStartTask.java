/*
 * Runnable that starts the given AnimationDrawable when run, so the start can be posted to a queue
 * instead of called inline.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.graphics.drawable.AnimationDrawable;

class AnimationStartTask implements Runnable {

    final AnimationHost host;
    final AnimationDrawable drawable;

    AnimationStartTask(AnimationHost host, AnimationDrawable drawable) {
        this.host = host;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        drawable.start();
    }
}
