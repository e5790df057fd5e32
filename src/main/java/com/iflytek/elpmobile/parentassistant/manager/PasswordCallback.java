package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps the child id and pk id so sendLike can be issued again.
 */
class PasswordCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final ObjectCallback callback;
    final String pkId;
    final String childId;

    PasswordCallback(NetworkManager networkManager, String childId, String pkId, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.childId = childId;
        this.pkId = pkId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats sendLike with the two captured strings.
            this.networkManager.sendLike(response, this.childId, this.pkId, this.callback);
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
