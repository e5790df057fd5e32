/*
 * Wraps a cancelPayOrder request as an AsyncResponseHandler. A true status flag sends the request
 * again, with the received string first and the stored string second. Response text goes unparsed
 * to the ObjectStatusCallback, and errors go to onFailure unchanged.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

class SingleStringRequestCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final String paramString1Copy;
    final Callbacks.ObjectStatusCallback requestCallback;

    SingleStringRequestCallback(NetworkManager manager, String param, Callbacks.ObjectStatusCallback callback) {
        super();
        this.networkManager = manager;
        this.paramString1Copy = param;
        this.requestCallback = callback;
    }

    @Override
    public void onResult(boolean flag, String s) {
        if (flag) {
            // A false flag does nothing, and the callback is not told.
            this.networkManager.cancelPayOrder(s, this.paramString1Copy, this.requestCallback);
        }
    }

    @Override
    public void onResult(String result) {
        if (this.requestCallback != null) {
            this.requestCallback.onSuccess(result);
        }
    }

    @Override
    public void onError(int code, String message) {
        // The callback must be non-null here; only onResult(String) checks for null.
        this.requestCallback.onFailure(code, message);
    }
}
