/*
 * Links the end of an appeal hint animation to AppealActivity's shared handler; only the end
 * callback does any work.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.view.animation.Animation;

/**
 * 提示滑入后停留 3000 ms，再由 handler（AppealHideHandler）隐藏。
 */
class AppealHintAnimationListener implements Animation.AnimationListener {

    private final AppealActivity activity;

    AppealHintAnimationListener(AppealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posts what 0 after 3000 ms. Removing message 0 from that handler before then keeps the
        // hint on screen.
        activity.handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
