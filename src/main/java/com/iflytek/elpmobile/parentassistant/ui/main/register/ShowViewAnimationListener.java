/*
 * Animation listener that makes the given layout visible as soon as its animation starts, so the
 * layout is seen for the whole animation. End and repeat events are ignored.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class ShowViewAnimationListener implements Animation.AnimationListener {
	final RedisterAndLoginActivity activity;
	final LinearLayout layout;

	ShowViewAnimationListener(RedisterAndLoginActivity activity, LinearLayout layout) {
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
