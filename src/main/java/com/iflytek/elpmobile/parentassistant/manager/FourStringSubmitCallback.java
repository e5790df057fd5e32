package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

class FourStringSubmitCallback extends AsyncResponseHandler {

	/**
	 * Re-issues confirmChild with the stored four arguments after a successful boolean result.
	 */
	final NetworkManager manager;
	final String arg1;
	final String arg2;
	final String arg3;
	final String arg4;
	final ObjectCallback callback;

	FourStringSubmitCallback(NetworkManager manager, String arg1, String arg2, String arg3, String arg4,
							 ObjectCallback callback) {
		this.manager = manager;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
		this.arg4 = arg4;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, String result) {
		// A false result is dropped without notifying the callback; argument order must match
		// confirmChild.
		if (success) {
			manager.confirmChild(arg1, arg2, arg3, arg4, callback);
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
		// onError does not null-check callback, although onResult does.
		callback.onFailure(arg1, arg2);
	}
}
