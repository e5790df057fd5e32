/*
 * Runnable task that starts its AnimationDrawable on each run; it is built from a PlayHandler and
 * the animation, both kept as final fields.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.graphics.drawable.AnimationDrawable;

/**
 * 动画任务
 * 
 */
class StartAnimationTask implements Runnable {

	final AudioPlay.PlayHandler owner;
	final AnimationDrawable animation;

	StartAnimationTask(AudioPlay.PlayHandler h, AnimationDrawable anim) {
		owner=h;
		animation = anim;
	}

	@Override
	public void run() {
		animation.start();
	}
}
