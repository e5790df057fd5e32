/*
 * Handler that fills RegisterVerifyActivity's verification code field with the message obj when
 * present. It then always moves focus to the password field, even when obj is null.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.os.Handler;
import android.os.Message;

class VerifyHandler extends Handler {
	final RegisterVerifyActivity activity;

	VerifyHandler(RegisterVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null) {
			activity.vcodeItem.getCodeEdit().setText("" + msg.obj);
		}
		activity.passwordItem.getEditText().requestFocus();
	}
}
