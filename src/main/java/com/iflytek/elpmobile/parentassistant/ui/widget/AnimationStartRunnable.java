/*
 * Wraps a start call on an AnimationDrawable in a Runnable, so the start can be queued and run
 * later on whichever thread executes it.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.graphics.drawable.AnimationDrawable;

class AnimationStartRunnable implements Runnable {

    final AnimationHost host;
    final AnimationDrawable drawable;

    AnimationStartRunnable(AnimationHost host, AnimationDrawable drawable) {
        this.host = host;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        drawable.start();
    }
}
