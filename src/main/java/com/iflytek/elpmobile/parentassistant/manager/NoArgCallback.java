package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler with no request arguments to keep, so it only carries the caller's callback.
 */
class NoArgCallback extends AsyncResponseHandler {
    final ObjectCallback callback;
    final NetworkManager networkManager;

    NoArgCallback(NetworkManager networkManager, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats requestUserInfo with the response.
            this.networkManager.requestUserInfo(response, this.callback);
        }
    }

    @Override
    public void onResult(String response) {
        // Both result and error paths skip a null callback.
        if (this.callback != null) {
            this.callback.onSuccess(response);
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        if (this.callback != null) {
            this.callback.onFailure(errCode, errorMessage);
        }
    }
}
