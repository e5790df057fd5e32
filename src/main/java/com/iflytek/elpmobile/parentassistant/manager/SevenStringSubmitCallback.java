/*
 * Routes the responses of a seven-string submission to an ObjectCallback. A true boolean result
 * calls manager.submitReportFeedback with the result string in the first position, followed by the
 * stored second through seventh strings and the same callback. Response text goes to onSuccess
 * when a callback exists, and an error code and message go to onFailure.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * 提交用户反馈异步回调
 */
class SevenStringSubmitCallback extends AsyncResponseHandler {

	final NetworkManager manager;
	final String arg1;
	final String arg2;
	final String arg3;
	final String arg4;
	final String arg5;
	final String arg6;
	final String arg7;
	final ObjectCallback callback;

	SevenStringSubmitCallback(NetworkManager manager, String arg1, String arg2, String arg3, String arg4, String arg5,
							  String arg6, String arg7, ObjectCallback callback) {
		this.manager = manager;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
		this.arg4 = arg4;
		this.arg5 = arg5;
		this.arg6 = arg6;
		this.arg7 = arg7;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, String result) {
		if (success) {
			// The order must match submitReportFeedback's parameters, with the result string in
			// the first slot and arg2 through arg7 after it.
			manager.submitReportFeedback(result, arg2, arg3, arg4, arg5, arg6, arg7, callback);
		}
	}

	@Override
	public void onResult(String arg1) {
		if (null != callback) {
			callback.onSuccess(arg1);
		}
	}

	@Override
	public void onError(int arg1, String arg2) {
		callback.onFailure(arg1, arg2);
	}
}
