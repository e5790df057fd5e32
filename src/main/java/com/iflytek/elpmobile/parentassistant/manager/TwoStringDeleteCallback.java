/*
 * Routes the responses of a request built from one stored string to an ObjectCallback. Response
 * text goes to onSuccess when a callback exists, and an error code and message go to onFailure. A
 * false boolean result is dropped silently.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * 更换孩子回调
 */
class TwoStringDeleteCallback extends AsyncResponseHandler {

	/**
	 * Re-issues switchChild with the result string and stored argument after a successful
	 * boolean result.
	 */
	final NetworkManager manager;
	final String arg1;
	final ObjectCallback callback;

	TwoStringDeleteCallback(NetworkManager manager, String arg1, ObjectCallback callback) {
		this.manager = manager;
		this.arg1 = arg1;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, String result) {
		if (success) {
			manager.switchChild(result, arg1, callback);
		}
	}

	@Override
	public void onResult(String arg1) {
		// With a null callback the response text is discarded.
		if (null != callback) {
			callback.onSuccess(arg1);
		}
	}

	@Override
	public void onError(int arg1, String arg2) {
		callback.onFailure(arg1, arg2);
	}
}
