package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps the user id and child id for a repeat of requestPkUnreadCount.
 */
class ChildCallback extends AsyncResponseHandler {
    final NetworkManager this$0;
    final String val$childId;
    final ObjectCallback val$callback;
    final String val$userId;

    ChildCallback(NetworkManager networkManager, String userId, String childId, ObjectCallback objectCallback) {
        this.this$0 = networkManager;
        this.val$userId = userId;
        this.val$childId = childId;
        this.val$callback = objectCallback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats the call with both captured ids.
            this.this$0.requestPkUnreadCount(response, this.val$userId, this.val$childId, this.val$callback);
        }
    }

    @Override
    public void onResult(String response) {
        // Both result and error paths skip a null callback.
        if (this.val$callback != null) {
            this.val$callback.onSuccess(response);
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        if (this.val$callback != null) {
            this.val$callback.onFailure(errCode, errorMessage);
        }
    }
}
