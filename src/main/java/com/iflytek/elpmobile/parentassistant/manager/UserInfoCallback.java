package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.model.CustomUserInfo;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;

/**
 * Handler that parses the response into a CustomUserInfo and keeps the registration arguments for
 * a repeat.
 */
class UserInfoCallback extends AsyncResponseHandler {
    final NetworkManager this$0;
    final String val$account;
    final ObjectCallback val$callback;
    final String val$password;
    final String val$token;

    UserInfoCallback(NetworkManager networkManager, String account, String password, String token, ObjectCallback objectCallback) {
        this.this$0 = networkManager;
        this.val$account = account;
        this.val$password = password;
        this.val$token = token;
        this.val$callback = objectCallback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // The repeat call to regByMobile does not pass the response along.
            this.this$0.regByMobile(this.val$account, this.val$password, this.val$token, this.val$callback);
        }
    }

    @Override
    public void onResult(String response) {
        // A null or empty response reaches neither onSuccess nor onFailure, so the caller hears
        // nothing.
        if (response != null && response.length() > 0) {
            try {
                CustomUserInfo info = JsonParser.parseCustomUserInfo(response);
                this.val$callback.onSuccess(info);
                return;
            } catch (Exception e) {
                // Any exception from parsing, or thrown from onSuccess, is reported as code 1 with
                // the message for -1.
                this.val$callback.onFailure(1, AppErrorConstants.get(-1));
                return;
            }
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        this.val$callback.onFailure(errCode, errorMessage);
    }
}
