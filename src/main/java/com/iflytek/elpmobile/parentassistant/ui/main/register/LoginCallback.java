/*
 * Login result handler for RedisterAndLoginActivity. On success it stores the returned
 * CustomUserInfo globally and saves the login with its token, then either closes the activity or
 * enters main, depending on showType. On failure it hides loading and passes the code and message
 * to the activity's onErrorCode.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.text.TextUtils;

import com.iflytek.elpmobile.parentassistant.model.CustomUserInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

class LoginCallback implements Callbacks.ObjectCallback {
	final RedisterAndLoginActivity activity;

	LoginCallback(RedisterAndLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		CustomUserInfo info = (CustomUserInfo) result;
		GlobalVariables.setUserInfo(info);
		String pwd = PreferenceStore.getString("key_password", "");
		String pre_StudentNumber = PreferenceStore.getString(
				"key_StudentNumber", "");

		// The stored password is kept only when the stored student number equals the phone just
		// used. For example, logging in with a different phone saves an empty password instead.
		if (activity.phoneNumber.equals(pre_StudentNumber)
				&& !TextUtils.isEmpty(pwd)) {
			GlobalVariables.saveLoginInfo(true, activity.phoneNumber, pwd,
					info.getToken());
		} else {
			GlobalVariables.saveLoginInfo(true, activity.phoneNumber, "",
					info.getToken());
		}

		// When showType is 1, the activity just closes back to the previous screen rather than
		// entering main.
		if (activity.showType == 1) {
			activity.dismissLoading();
			activity.finish();
		} else {
			activity.enterMain();
		}
	}

	@Override
	public void onFailure(int errorCode, String errMsg) {
		activity.dismissLoading();
		activity.onErrorCode(errorCode, errMsg);
	}
}
