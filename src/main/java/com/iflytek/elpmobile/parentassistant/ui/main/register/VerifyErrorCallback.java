/*
 * Failure handler for RegisterVerifyActivity requests that shows the error as a toast. For codes
 * 5001 and 1014 it replaces the server text with the app's own message from AppErrorConstants.
 * Success does nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class VerifyErrorCallback implements Callbacks.ObjectCallback {
	final RegisterVerifyActivity activity;

	VerifyErrorCallback(RegisterVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
	}

	@Override
	public void onFailure(int errorCode, String errMsg) {
		if (errorCode == 5001) {
			errMsg = AppErrorConstants.get(5001);
		}
		else if(errorCode == 1014)
		{
			errMsg = AppErrorConstants.get(1014);
		}
		ToastUtils.showTextDefault(activity.mContext, errMsg);
	}
}
