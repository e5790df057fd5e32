/*
 * Acts as the AsyncResponseHandler for a verify-code request. Response text goes unchanged to
 * onSuccess when a callback exists, and errors reach onFailure with the code and message as
 * received.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

/**
 * Keeps two strings and the callback so requestVerifyCode can run after a successful status.
 */
class TwoStringRequestCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final String paramString1Copy;
    final String paramString2Copy;
    final Callbacks.ObjectCallback requestCallback;

    TwoStringRequestCallback(NetworkManager manager, String param1, String param2, Callbacks.ObjectCallback callback) {
        super();
        this.networkManager = manager;
        this.paramString1Copy = param1;
        this.paramString2Copy = param2;
        this.requestCallback = callback;
    }

    @Override
    public void onResult(boolean flag, String s) {
        if (flag) {
            // Both stored strings go back in constructor order, and the string received with the
            // flag is not passed on, unlike the diary and message wrappers, which put it first; a
            // false flag ends the exchange silently.
            this.networkManager.requestVerifyCode(this.paramString1Copy, this.paramString2Copy, this.requestCallback);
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
        // No null check here, so a callback must be supplied.
        this.requestCallback.onFailure(errorCode, errorMessage);
    }
}
