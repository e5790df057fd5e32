/*
 * Forwards the responses of a two-string request to an ObjectCallback, and a false boolean result
 * notifies no one.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Retries checkVerifyCode with the saved arguments when the boolean result reports success, and
 * passes results and errors through.
 */
class TwoStringFetchCallback extends AsyncResponseHandler {

	final NetworkManager manager;
	final String arg1;
	final String arg2;
	final ObjectCallback callback;

	TwoStringFetchCallback(NetworkManager manager, String arg1, String arg2, ObjectCallback callback) {
		this.manager = manager;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, String result) {
		if (success) {
			// Both stored strings go in constructor order, with the same callback, so the
			// follow-up reports to the original caller.
			manager.checkVerifyCode(arg1, arg2, callback);
		}
	}

	@Override
	public void onResult(String arg1) {
		// callback is called without a null check, so it must be non-null; arg1 here is the
		// response text, which hides the field.
		callback.onSuccess(arg1);
	}

	@Override
	public void onError(int arg1, String arg2) {
		callback.onFailure(arg1, arg2);
	}
}
