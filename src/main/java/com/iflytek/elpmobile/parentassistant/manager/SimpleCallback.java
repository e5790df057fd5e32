package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler with no request arguments that passes the raw response to the callback.
 */
class SimpleCallback extends AsyncResponseHandler {
    final ObjectCallback callback;
    final NetworkManager networkManager;

    SimpleCallback(NetworkManager networkManager, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats getProvinces.
            this.networkManager.getProvinces(this.callback);
        }
    }

    @Override
    public void onResult(String response) {
        // Results to a null callback are skipped; the error path has no such check.
        if (this.callback != null) {
            this.callback.onSuccess(response);
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        this.callback.onFailure(errCode, errorMessage);
    }
}
