package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps the child id and last time for a repeat of requestPkUnreadCount.
 */
class ChildCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final String lastTime;
    final ObjectCallback callback;
    final String childId;

    ChildCallback(NetworkManager networkManager, String childId, String lastTime, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.childId = childId;
        this.lastTime = lastTime;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats the call with both captured values.
            this.networkManager.requestPkUnreadCount(response, this.childId, this.lastTime, this.callback);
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
