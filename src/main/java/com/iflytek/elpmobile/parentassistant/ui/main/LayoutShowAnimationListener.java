/*
 * Makes the given layout visible as soon as its animation starts, so an enter animation can play
 * on a view that was hidden. The end and repeat events need no action.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class LayoutShowAnimationListener implements Animation.AnimationListener {

    final LoginActivity activity;
    final LinearLayout layout;

    LayoutShowAnimationListener(LoginActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
