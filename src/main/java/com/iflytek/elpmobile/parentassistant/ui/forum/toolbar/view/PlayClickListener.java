/*
 * Toggles an AudioPlay between playing and stopped on each click, choosing the action from its
 * playing flag.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

	final AudioPlay player;

	PlayClickListener(AudioPlay player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {

		if (!player.playing) {
			player.play();
		} else {
			player.stopPlaying();
		}
	}
}
