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
    final String account;
    final ObjectCallback callback;
    final String password;
    final NetworkManager networkManager;

    SessionRetryCallback(NetworkManager networkManager, String account, String password, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.account = account;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats login with the captured account and password.
            this.networkManager.login(this.account, this.password, this.callback);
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
            this.callback.onFailure(1, AppErrorConstants.get(-1));
            return;
        }
        // A null parse result is also a failure, so onSuccess always gets a non-null info.
        if (info != null) {
            this.callback.onSuccess(info);
        } else {
            this.callback.onFailure(1, AppErrorConstants.get(-1));
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        this.callback.onFailure(errCode, errorMessage);
    }
}
