/*
 * Dialog confirm action for RegisterActivity. On confirm it opens AppealActivity with an explicit
 * intent carrying the phone, child name and child account texts read from the activity's fields at
 * that moment. RegisterActivity stays open.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class AppealDialogAction extends DialogUtils.DialogCallback {
	final RegisterActivity activity;

	AppealDialogAction(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent();
		intent.putExtra("PhoneNumber", activity.phoneItem.getText());
		intent.putExtra("ChildName", activity.nameItem.getText());
		intent.putExtra("ChildUserName", activity.accountItem.getText());
		intent.setClass(activity, AppealActivity.class);
		activity.startActivity(intent);
	}
}
