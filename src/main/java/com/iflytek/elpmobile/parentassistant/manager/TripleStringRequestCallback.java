/*
 * Wraps a sendReport request that reports through an ObjectStatusCallback. A true status flag
 * sends the report again, with the received string followed by the three stored strings in
 * constructor order. Response text goes unparsed to onSuccess when a callback exists, and errors
 * go to onFailure unchanged.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

class TripleStringRequestCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final String paramString1Copy;
    final String paramString2Copy;
    final String paramString3Copy;
    final Callbacks.ObjectStatusCallback requestCallback;

    TripleStringRequestCallback(NetworkManager manager, String param1, String param2, String param3, Callbacks.ObjectStatusCallback callback) {
        super();
        this.networkManager = manager;
        this.paramString1Copy = param1;
        this.paramString2Copy = param2;
        this.paramString3Copy = param3;
        this.requestCallback = callback;
    }

    @Override
    public void onResult(boolean result, String message) {
        if (result) {
            // A false flag ends the exchange without telling the callback.
            this.networkManager.sendReport(message, this.paramString1Copy, this.paramString2Copy, this.paramString3Copy, this.requestCallback);
        }
    }

    @Override
    public void onResult(String result) {
        if (this.requestCallback != null) {
            this.requestCallback.onSuccess(result);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // A callback is required for errors; only onResult(String) checks for null.
        this.requestCallback.onFailure(errorCode, errorMessage);
    }
}
