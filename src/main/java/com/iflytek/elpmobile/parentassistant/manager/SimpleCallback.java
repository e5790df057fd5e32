package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler with no request arguments that passes the raw response to the callback.
 */
class SimpleCallback extends AsyncResponseHandler {
    final ObjectCallback val$callback;
    final NetworkManager this$0;

    SimpleCallback(NetworkManager networkManager, ObjectCallback objectCallback) {
        this.this$0 = networkManager;
        this.val$callback = objectCallback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats getProvinces.
            this.this$0.getProvinces(this.val$callback);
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
