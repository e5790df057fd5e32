/*
 * Passes the responses of a one-string request to an ObjectCallback. Response text goes to
 * onSuccess, and an error code and message go to onFailure. A true boolean result loops back into
 * the manager with the same callback, and a false one notifies no one.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

class StringResultCallback2 extends AsyncResponseHandler {

	/**
	 * Re-issues requestAdverts with the result string and stored argument after a successful
	 * boolean result.
	 */
	final NetworkManager manager;
	final String arg1;
	final ObjectCallback callback;

	StringResultCallback2(NetworkManager manager, String arg1, ObjectCallback callback) {
		this.manager = manager;
		this.arg1 = arg1;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, String result) {
		if (success) {
			manager.requestAdverts(result, arg1, callback);
		}
	}

	@Override
	public void onResult(String arg1) {
		// The callback is called without a check, so it must be non-null; arg1 here is the
		// parameter, not the field.
		callback.onSuccess(arg1);
	}

	@Override
	public void onError(int arg1, String arg2) {
		callback.onFailure(arg1, arg2);
	}
}
