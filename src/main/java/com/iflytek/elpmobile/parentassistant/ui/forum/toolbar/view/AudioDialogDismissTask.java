/*
 * Dialog confirm callback that dismisses the AudioPlay's dialog, stops its playback, then tells
 * its play listener, if one is set, that playback stopped.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

/**
 * 对话框消失任务
 * 
 */
 class AudioDialogDismissTask extends DialogUtils.DialogCallback {

	final AudioPlay player;

	AudioDialogDismissTask(AudioPlay audioPlay) {
		player = audioPlay;
	}

	@Override
	public void onConfirm() {
		player.dialog.dismiss();
		player.stopPlaying();
		if (player.playListener!=null) {
			player.playListener.onPlayStop();
		}
	}
}
