package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps one id and passes the raw response to the callback.
 */
class RemoveIdCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final ObjectCallback callback;
    final String cityId;

    RemoveIdCallback(NetworkManager networkManager, String cityId, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.cityId = cityId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats getDistricts with the captured id.
            this.networkManager.getDistricts(this.cityId, this.callback);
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
