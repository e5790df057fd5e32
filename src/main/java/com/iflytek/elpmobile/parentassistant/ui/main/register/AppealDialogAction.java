package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

/**
 * Opens the appeal screen filled in with the current form values.
 */
class AppealDialogAction extends DialogUtils.DialogCallback {
	final RegisterActivity activity;

	AppealDialogAction(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent();
		intent.putExtra("PhoneNumber", activity.phoneInput.getInputText());
		intent.putExtra("ChildName", activity.childNameInput.getInputText());
		intent.putExtra("ChildUserName", activity.childUserNameInput.getInputText());
		intent.setClass(activity, AppealActivity.class);
		activity.startActivity(intent);
	}
}
