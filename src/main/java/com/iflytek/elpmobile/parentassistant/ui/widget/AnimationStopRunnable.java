/*
 * Wraps a stop call on an AnimationDrawable in a Runnable, so stopping can be queued and run later
 * on the executing thread.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.graphics.drawable.AnimationDrawable;

class AnimationStopRunnable implements Runnable {

    final AnimationHost host;
    final AnimationDrawable drawable;

    AnimationStopRunnable(AnimationHost host, AnimationDrawable drawable) {
        this.host = host;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        drawable.stop();
    }
}
