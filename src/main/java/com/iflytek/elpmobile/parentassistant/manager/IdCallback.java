package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps one id and passes the raw response to the callback.
 */
class IdCallback extends AsyncResponseHandler {
    final NetworkManager this$0;
    final ObjectCallback val$callback;
    final String val$userId;

    IdCallback(NetworkManager networkManager, String userId, ObjectCallback objectCallback) {
        this.this$0 = networkManager;
        this.val$userId = userId;
        this.val$callback = objectCallback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats getCities with the captured id.
            this.this$0.getCities(this.val$userId, this.val$callback);
        }
    }

    @Override
    public void onResult(String response) {
        // Results to a null callback are skipped; the error path has no such check.
        if (this.val$callback != null) {
            this.val$callback.onSuccess(response);
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        this.val$callback.onFailure(errCode, errorMessage);
    }
}
