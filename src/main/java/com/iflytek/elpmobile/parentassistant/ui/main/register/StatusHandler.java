/*
 * Handler that writes the text of each message's obj into the activity's codeEdit field. Messages
 * with a null obj are ignored.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.os.Handler;
import android.os.Message;

class StatusHandler extends Handler {
	final RedisterAndLoginActivity activity;

	StatusHandler(RedisterAndLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null) {
			activity.codeEdit.setText("" + msg.obj);
		}
	}
}
