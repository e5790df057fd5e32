package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.model.CustomUserInfo;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;

/**
 * Handler for quickRegister that parses the response into a CustomUserInfo.
 */
class ParsedUserInfoCallback extends AsyncResponseHandler {
    final String mobile;
    final ObjectCallback callback;
    final String password;
    final String code;
    final String realName;
    final NetworkManager networkManager;
    final String childId;

    ParsedUserInfoCallback(NetworkManager networkManager, String mobile, String code, String password, String childId, String realName, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.mobile = mobile;
        this.code = code;
        this.password = password;
        this.childId = childId;
        this.realName = realName;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats registration with the captured mobile, code, password, child id
            // and real name.
            this.networkManager.quickRegister(this.mobile, this.code, this.password, this.childId, this.realName, this.callback);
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
