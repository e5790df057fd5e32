package com.iflytek.elpmobile.parentassistant.manager;

import android.text.TextUtils;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Handler for sendRegisterVcode that may replace the error message with the stored result.
 */
class ErrorMessageCallback extends AsyncResponseHandler {
    final String mobile;
    final ObjectCallback callback;
    final String loginName;
    final NetworkManager networkManager;
    final String realName;

    ErrorMessageCallback(NetworkManager networkManager, String mobile, String loginName, String realName, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.mobile = mobile;
        this.loginName = loginName;
        this.realName = realName;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats the check with the captured mobile, login name and real name.
            this.networkManager.sendRegisterVcode(this.mobile, this.loginName, this.realName, this.callback);
        }
    }

    @Override
    public void onResult(String response) {
        if (this.callback != null) {
            this.callback.onSuccess(response);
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
        this.callback.onFailure(errCode, errorMessage);
    }
}
