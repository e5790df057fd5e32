/*
 * Dialog confirm action that starts LoginActivity from RegisterActivity with an explicit intent.
 * RegisterActivity is not finished here, so it stays beneath the login screen.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.ui.main.LoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class LoginDialogAction extends DialogUtils.DialogCallback {
	final RegisterActivity activity;

	LoginDialogAction(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
	}
}
