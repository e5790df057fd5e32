/*
 * Dialog confirm callback that only dismisses the linked AudioPlay's dialog and leaves playback as
 * it is.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class DialogDismissTask extends DialogUtils.DialogCallback {

	final AudioPlay player;

	DialogDismissTask(AudioPlay audioPlay) {
		player = audioPlay;
	}

	@Override
	public void onConfirm() {
		player.dialog.dismiss();
	}
}
