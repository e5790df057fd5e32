package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps the child id so getChildInfo can be issued again.
 */
class OptionalIdCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final ObjectCallback callback;
    final String childId;

    OptionalIdCallback(NetworkManager networkManager, String childId, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.childId = childId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats the call with the captured child id.
            this.networkManager.getChildInfo(response, this.childId, this.callback);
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
