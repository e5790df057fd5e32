package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps the user id and password so sendLike can be issued again.
 */
class PasswordCallback extends AsyncResponseHandler {
    final NetworkManager this$0;
    final ObjectCallback val$callback;
    final String val$password;
    final String val$userId;

    PasswordCallback(NetworkManager networkManager, String userId, String password, ObjectCallback objectCallback) {
        this.this$0 = networkManager;
        this.val$userId = userId;
        this.val$password = password;
        this.val$callback = objectCallback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats sendLike with the two captured strings.
            this.this$0.sendLike(response, this.val$userId, this.val$password, this.val$callback);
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
