/*
 * Runnable that stops the given AnimationDrawable when run, so the stop can be posted to a queue
 * rather than called inline.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.graphics.drawable.AnimationDrawable;

class AnimationStopTask implements Runnable {

    final AnimationHost host;
    final AnimationDrawable drawable;

    AnimationStopTask(AnimationHost host, AnimationDrawable drawable) {
        this.host = host;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        drawable.stop();
    }
}
