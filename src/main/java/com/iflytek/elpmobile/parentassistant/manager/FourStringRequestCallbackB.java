/*
 * Wraps a getDiaryDetails request as an AsyncResponseHandler. When the status flag is true, the
 * request is sent again with the received string first and the four stored strings after it, in
 * constructor order. Raw response text goes to onSuccess when a callback exists, and errors go to
 * onFailure with the original code and message.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

class FourStringRequestCallbackB extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final String paramString1Copy;
    final String paramString2Copy;
    final String paramString3Copy;
    final String paramString4Copy;
    final Callbacks.ObjectCallback requestCallback;

    FourStringRequestCallbackB(NetworkManager manager, String param1, String param2, String param3, String param4, Callbacks.ObjectCallback callback) {
        super();
        this.networkManager = manager;
        this.paramString1Copy = param1;
        this.paramString2Copy = param2;
        this.paramString3Copy = param3;
        this.paramString4Copy = param4;
        this.requestCallback = callback;
    }

    @Override
    public void onResult(boolean result, String message) {
        if (result) {
            // A false flag ends the exchange without telling the callback.
            this.networkManager.getDiaryDetails(message, this.paramString1Copy, this.paramString2Copy, this.paramString3Copy, this.paramString4Copy, this.requestCallback);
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
        // No null check here, so a callback is required for errors.
        this.requestCallback.onFailure(errorCode, errorMessage);
    }
}
