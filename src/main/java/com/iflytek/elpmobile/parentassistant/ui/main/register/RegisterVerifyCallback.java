/*
 * Result handler for the registration check. It keeps the phone number and child names so that
 * success can pass them on to RegisterVerifyActivity and close RegisterActivity. On failure it
 * picks a dialog or a toast by error code.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class RegisterVerifyCallback implements Callbacks.ObjectCallback {
	final RegisterActivity activity;
	final String phoneNumber;
	final String childLoginName;
	final String childRealName;

	RegisterVerifyCallback(RegisterActivity activity, String phoneNumber,
			String childLoginName, String childRealName) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.childLoginName = childLoginName;
		this.childRealName = childRealName;
	}

	@Override
	public void onSuccess(Object result) {
		activity.hideLoading();
		RegisterVerifyActivity.start(activity.mContext, phoneNumber,
				childLoginName, childRealName);
		// The finish animation flag is turned off before finish, while RegisterVerifyActivity is
		// being started.
		activity.mNeedFinishAnim = false;
		activity.finish();
	}

	@Override
	public void onFailure(int errorCode, String errMsg) {
		activity.hideLoading();
		// Code 5001 opens showRegisteredDialog, and 1014 and 21002 share the appeal dialog. Every
		// other code falls back to a toast of errMsg.
		if (errorCode == 5001) {
			activity.showRegisteredDialog();
		} else if (errorCode == 1014 || errorCode == 21002) {
			activity.showAppealDialog();
		} else {
			ToastUtils.showTextDefault(activity.mContext, errMsg);
		}
	}
}
