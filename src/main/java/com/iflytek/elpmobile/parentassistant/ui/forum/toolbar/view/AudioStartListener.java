/*
 * Start listener holding an AudioPlay: whenever the audio player it is registered on reports a
 * start, it calls stopPlaying on that AudioPlay, whichever player started.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import com.iflytek.elpmobile.parentassistant.ui.widget.audioview.AudioPlayer;
import com.iflytek.elpmobile.parentassistant.ui.widget.audioview.AudioPlayerListeners;

/**
 * 音频播放监听器
 */
 class AudioStartListener implements AudioPlayerListeners.OnStartListener {

	final AudioPlay player;

	AudioStartListener(AudioPlay audioPlay) {
		player = audioPlay;
	}

	@Override
	public void onStart(AudioPlayer audioPlayer) {
		player.stopPlaying();
	}
}
