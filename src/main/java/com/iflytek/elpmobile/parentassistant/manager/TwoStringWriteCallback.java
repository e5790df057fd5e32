/*
 * Routes the responses of a two-string request to an ObjectCallback. Response text goes to
 * onSuccess when a callback exists, and an error code and message go to onFailure. A false boolean
 * result notifies no one.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

class TwoStringWriteCallback extends AsyncResponseHandler {

	/**
	 * Re-issues requestNceeVoucher with the new token after a successful boolean result.
	 */
	final NetworkManager manager;
	final String arg1;
	final String arg2;
	final ObjectCallback callback;

	TwoStringWriteCallback(NetworkManager manager, String arg1, String arg2, ObjectCallback callback) {
		this.manager = manager;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, String result) {
		if (success) {
			// The call takes the result string first and the stored arg2 second, along with the
			// same callback, so the follow-up reports to the original caller.
			manager.requestNceeVoucher(result, arg2, callback);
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
