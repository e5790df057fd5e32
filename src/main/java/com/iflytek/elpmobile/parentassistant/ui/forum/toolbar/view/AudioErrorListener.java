package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import com.iflytek.elpmobile.parentassistant.ui.widget.audioview.AudioPlayer;
import com.iflytek.elpmobile.parentassistant.ui.widget.audioview.AudioPlayerListeners;

class AudioErrorListener implements AudioPlayerListeners.OnErrorListener {

	final AudioPlay player;

	AudioErrorListener(AudioPlay audioPlay) {
		player = audioPlay;
	}

	@Override
	public void onError(AudioPlayer audioPlayer) {
		// An error resets the failing player, then stops the AudioPlay, so a later tap plays again.
		audioPlayer.reset();
		player.stopPlaying();
	}
}
