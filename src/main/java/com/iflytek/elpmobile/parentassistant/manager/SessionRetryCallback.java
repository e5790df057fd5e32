package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.model.CustomUserInfo;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;

/**
 * Handler for login that parses the response into a CustomUserInfo.
 */
class SessionRetryCallback extends AsyncResponseHandler {
    final String val$account;
    final ObjectCallback val$callback;
    final String val$password;
    final NetworkManager val$this$0;

    SessionRetryCallback(NetworkManager networkManager, String account, String password, ObjectCallback objectCallback) {
        this.val$this$0 = networkManager;
        this.val$account = account;
        this.val$password = password;
        this.val$callback = objectCallback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats login with the captured account and password.
            this.val$this$0.login(this.val$account, this.val$password, this.val$callback);
        }
    }

    @Override
    public void onResult(String response) {
        CustomUserInfo info;
        try {
            info = JsonParser.parseCustomUserInfo(response);
        } catch (Exception e) {
            // A parse exception reports code 1 with the message for -1, and the method returns
            // before any success.
            this.val$callback.onFailure(1, AppErrorConstants.get(-1));
            return;
        }
        // A null parse result is also a failure, so onSuccess always gets a non-null info.
        if (info != null) {
            this.val$callback.onSuccess(info);
        } else {
            this.val$callback.onFailure(1, AppErrorConstants.get(-1));
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        this.val$callback.onFailure(errCode, errorMessage);
    }
}
