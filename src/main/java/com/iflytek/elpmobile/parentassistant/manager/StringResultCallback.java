package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler that keeps the account, password and token for a repeat of requestSmsCode.
 */
class StringResultCallback extends AsyncResponseHandler {
    final String val$account;
    final ObjectCallback val$callback;
    final String val$password;
    final NetworkManager val$this$0;
    final String val$token;

    StringResultCallback(NetworkManager networkManager, String account, String password, String token, ObjectCallback objectCallback) {
        this.val$this$0 = networkManager;
        this.val$account = account;
        this.val$password = password;
        this.val$token = token;
        this.val$callback = objectCallback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats the call with the new token in place of the captured one.
            this.val$this$0.requestSmsCode(response, this.val$password, this.val$token, this.val$callback);
        }
    }

    @Override
    public void onResult(String response) {
        // Results to a null callback are skipped, but onError has no check and throws on null.
        if (this.val$callback != null) {
            this.val$callback.onSuccess(response);
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        this.val$callback.onFailure(errCode, errorMessage);
    }
}
