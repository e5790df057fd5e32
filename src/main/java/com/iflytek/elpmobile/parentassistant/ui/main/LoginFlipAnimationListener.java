/*
 * Completes each logo crossfade step and schedules the next, forming a loop with
 * LoginAnimationHandler. At start it shows the incoming logo. At end it hides the outgoing logo,
 * flips startMode between 1 and 2, swaps the two title images, and posts message 0 after 3000 ms.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.view.View;
import android.view.animation.Animation;

class LoginFlipAnimationListener implements Animation.AnimationListener {

    final LoginActivity activity;

    LoginFlipAnimationListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.startMode == 1) {
            activity.logoImage.setVisibility(View.GONE);
            // The mode changes only after the outgoing logo is hidden. This keeps startMode naming
            // the visible logo when the handler reads it next.
            activity.startMode = 2;
            activity.titleImage.setVisibility(View.GONE);
            activity.titleImage2.setVisibility(View.VISIBLE);
        } else {
            activity.logoImage2.setVisibility(View.GONE);
            activity.startMode = 1;
            activity.titleImage.setVisibility(View.VISIBLE);
            activity.titleImage2.setVisibility(View.GONE);
        }
        activity.handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (activity.startMode == 1) {
            activity.logoImage2.setVisibility(View.VISIBLE);
        } else {
            activity.logoImage.setVisibility(View.VISIBLE);
        }
    }
}
