package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps the type and mobile for a repeat of requestSmsCode.
 */
class StringResultCallback extends AsyncResponseHandler {
    final String token;
    final ObjectCallback callback;
    final String type;
    final NetworkManager networkManager;
    final String mobile;

    StringResultCallback(NetworkManager networkManager, String token, String type, String mobile, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.token = token;
        this.type = type;
        this.mobile = mobile;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats the call with the new token in place of the captured one.
            this.networkManager.requestSmsCode(response, this.type, this.mobile, this.callback);
        }
    }

    @Override
    public void onResult(String response) {
        // Results to a null callback are skipped, but onError has no check and throws on null.
        if (this.callback != null) {
            this.callback.onSuccess(response);
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        this.callback.onFailure(errCode, errorMessage);
    }
}
