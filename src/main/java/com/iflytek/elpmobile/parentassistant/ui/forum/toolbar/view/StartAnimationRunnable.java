/*
 * Runnable that calls start on the AnimationDrawable it was built with each time it runs; it also
 * keeps the PlayHandler passed in.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.graphics.drawable.AnimationDrawable;

class StartAnimationRunnable implements Runnable {

	final AudioPlay.PlayHandler owner;
	final AnimationDrawable animation;

	StartAnimationRunnable(AudioPlay.PlayHandler h, AnimationDrawable anim) {
		owner=h;
		animation = anim;
	}

	@Override
	public void run() {
		animation.start();
	}
}
