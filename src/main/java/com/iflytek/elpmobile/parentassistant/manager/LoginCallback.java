package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler for one NetworkManager request that carries the account, password and code so the call
 * can be issued again.
 */
class LoginCallback extends AsyncResponseHandler {
    final NetworkManager this$0;
    final String val$account;
    final ObjectCallback val$callback;
    final String val$code;
    final String val$password;

    LoginCallback(NetworkManager networkManager, String account, String password, String code, ObjectCallback objectCallback) {
        this.this$0 = networkManager;
        this.val$account = account;
        this.val$password = password;
        this.val$code = code;
        this.val$callback = objectCallback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        // Only a true flag re-enters bindParent with the captured arguments; a false flag does
        // nothing.
        if (cached) {
            this.this$0.bindParent(response, this.val$account, this.val$password, this.val$code, this.val$callback);
        }
    }

    @Override
    public void onResult(String response) {
        // A null callback makes a result silently dropped.
        if (this.val$callback != null) {
            this.val$callback.onSuccess(response);
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        // No null check here, so a null callback throws on error.
        this.val$callback.onFailure(errCode, errorMessage);
    }
}
