package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler with no request arguments to keep, so it only carries the caller's callback.
 */
class NoArgCallback extends AsyncResponseHandler {
    final ObjectCallback val$callback;
    final NetworkManager this$0;

    NoArgCallback(NetworkManager networkManager, ObjectCallback objectCallback) {
        this.this$0 = networkManager;
        this.val$callback = objectCallback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats requestUserInfo with the response.
            this.this$0.requestUserInfo(response, this.val$callback);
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
