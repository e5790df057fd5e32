package com.iflytek.elpmobile.parentassistant.manager;

import android.text.TextUtils;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler for sendRegisterVcode that may replace the error message with the stored result.
 */
class ErrorMessageCallback extends AsyncResponseHandler {
    final String val$account;
    final ObjectCallback val$callback;
    final String val$password;
    final NetworkManager val$this$0;
    final String val$token;

    ErrorMessageCallback(NetworkManager networkManager, String account, String password, String token, ObjectCallback objectCallback) {
        this.val$this$0 = networkManager;
        this.val$account = account;
        this.val$password = password;
        this.val$token = token;
        this.val$callback = objectCallback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats the check with the captured account, password and token.
            this.val$this$0.sendRegisterVcode(this.val$account, this.val$password, this.val$token, this.val$callback);
        }
    }

    @Override
    public void onResult(String response) {
        if (this.val$callback != null) {
            this.val$callback.onSuccess(response);
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        // for these codes the handler's stored result replaces the error message
        if (errCode == 5001) {
            // For 5001 the stored result is used even when empty or null.
            errorMessage = this.result;
        } else if (errCode == 1014 && !TextUtils.isEmpty(this.result)) {
            // For 1014 the stored result is used only when it is non-empty; otherwise the given
            // message stays.
            errorMessage = this.result;
        }
        this.val$callback.onFailure(errCode, errorMessage);
    }
}
