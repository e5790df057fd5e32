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
    final NetworkManager networkManager;
    final String mobile;
    final ObjectCallback callback;
    final String password;
    final String code;

    UserInfoCallback(NetworkManager networkManager, String mobile, String password, String code, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.mobile = mobile;
        this.password = password;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // The repeat call to regByMobile does not pass the response along.
            this.networkManager.regByMobile(this.mobile, this.password, this.code, this.callback);
        }
    }

    @Override
    public void onResult(String response) {
        // A null or empty response reaches neither onSuccess nor onFailure, so the caller hears
        // nothing.
        if (response != null && response.length() > 0) {
            try {
                CustomUserInfo info = JsonParser.parseCustomUserInfo(response);
                this.callback.onSuccess(info);
                return;
            } catch (Exception e) {
                // Any exception from parsing, or thrown from onSuccess, is reported as code 1 with
                // the message for -1.
                this.callback.onFailure(1, AppErrorConstants.get(-1));
                return;
            }
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        this.callback.onFailure(errCode, errorMessage);
    }
}
