/*
 * Routes the three kinds of response for a one-string request to an ObjectCallback. Response text
 * goes to onSuccess when a callback exists, and an error code and message go to onFailure. A true
 * boolean result goes back into the manager together with the stored string.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * 解绑异步回调
 */
class OneStringSyncCallback extends AsyncResponseHandler {

	/**
	 * Re-issues unbindChild after a successful boolean result, passing the result string as its
	 * first argument.
	 */
	final NetworkManager manager;
	final String arg1;
	final ObjectCallback callback;

	OneStringSyncCallback(NetworkManager manager, String arg1, ObjectCallback callback) {
		this.manager = manager;
		this.arg1 = arg1;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, String result) {
		if (success) {
			manager.unbindChild(result, arg1, callback);
		}
	}

	/**
	 * The parameter named arg1 hides the field of the same name, so arg1 here is the response
	 * text, not the stored string.
	 */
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
