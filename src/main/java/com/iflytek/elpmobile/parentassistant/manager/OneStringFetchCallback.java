/*
 * Relays the responses of a one-string request to an ObjectCallback. A true boolean result calls
 * manager.querySchools again with the stored string and the same callback, and a false one
 * notifies no one. Response text goes to onSuccess, and an error code and message go to onFailure.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * 一个字符串参数获取异步回调
 */
class OneStringFetchCallback extends AsyncResponseHandler {

	/**
	 * Re-issues querySchools with the stored argument once the boolean result succeeds.
	 */
	final NetworkManager manager;
	final String arg1;
	final ObjectCallback callback;

	OneStringFetchCallback(NetworkManager manager, String arg1, ObjectCallback callback) {
		this.manager = manager;
		this.arg1 = arg1;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, String result) {
		if (success) {
			manager.querySchools(arg1, callback);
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
