/*
 * Adapts the raw HTTP client callbacks to NetworkManager. The status code, headers and body go
 * unchanged to manager.handleSuccess or manager.handleFailure, together with the stored
 * ObjectStatusCallback, so turning the bytes into a result happens in the manager. Before that
 * hand-off, a failure is logged with its status code.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import org.apache.http.Header;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.project.http.AsyncHttpResponseHandler;
import com.iflytek.elpmobile.parentassistant.utils.LogUtils;

class HttpStartRequestHandler extends AsyncHttpResponseHandler {

	final NetworkManager manager;
	final ObjectStatusCallback callback;

	HttpStartRequestHandler(NetworkManager manager, ObjectStatusCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onSuccess(int arg1, Header[] arg2, byte[] arg3) {
		manager.handleSuccess(arg1, arg2, arg3, callback);
	}

	@Override
	public void onFailure(int arg1, Header[] arg2, byte[] arg3, Throwable arg4) {
		LogUtils.logError("NetworkManager", "startRequest onFailure statusCode = " + arg1);
		manager.handleFailure(arg1, arg2, arg3, arg4, callback);
	}

}
