/*
 * Network callback for RedisterAndLoginActivity that ignores success and reports failures as a
 * toast of the error message.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class ErrorCallback implements Callbacks.ObjectCallback {
	final RedisterAndLoginActivity activity;

	ErrorCallback(RedisterAndLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
	}

	@Override
	public void onFailure(int errorCode, String errMsg) {
		// Code 408 fails silently, and every other code shows errMsg.
		if (errorCode != 408)
			ToastUtils.showTextDefault(activity.mContext, errMsg);
	}
}
