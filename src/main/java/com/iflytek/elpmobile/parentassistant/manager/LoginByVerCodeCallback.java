/*
 * Handles the login by verification code. The reply is parsed by JsonParser.parseCustomUserInfo
 * into a CustomUserInfo for onSuccess. A parse exception or a null result gives onFailure with
 * code 1. Errors keep the transport's code, and for code 5001 the result text replaces the message
 * when it is present. A session refresh triggers a new login through
 * NetworkManager.loginByVerifyCode with the stored account name and password.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.model.CustomUserInfo;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;

class LoginByVerCodeCallback extends AsyncResponseHandler {
    /**
     * Used only for the login retry after a session refresh.
     */
    final NetworkManager networkManager;

    LoginByVerCodeCallback(NetworkManager manager, String accountName, String password, Callbacks.ObjectCallback callback) {
        this.networkManager = manager;
        this.accountName = accountName;
        this.password = password;
        this.callback = callback;
    }

    // Repeats the login once the session has been refreshed.
    @Override
    public void onResult(boolean refreshed, String session) {
        if(refreshed) {
            // The refreshed session is not passed on; the retry sends only the stored account name
            // and password.
            this.networkManager.loginByVerifyCode(this.accountName, this.password, this.callback);
        }

    }

    @Override
    public void onResult(String response) {
        // Only the arrival of the response is logged, not its body.
        Log.i("loginByVercode", "loginByVercode::response received");
        CustomUserInfo userInfo = null;

        try {
            // There is no null check first, so a null response goes straight to the parser. It
            // fails through the exception or the null check below.
            userInfo = JsonParser.parseCustomUserInfo(response);
        } catch (Exception parseException) {
            this.callback.onFailure(1, AppErrorConstants.get(-1));
            return;
        }

        if(userInfo == null) {
            this.callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            this.callback.onSuccess(userInfo);
        }

    }

    @Override
    public void onError(int code, String message) {
        // For code 5001 the stored result text is passed on instead of the message, if present.
        if(code == 5001 && !TextUtils.isEmpty(result)) {
            this.callback.onFailure(code, result);
        } else {
            this.callback.onFailure(code, message);
        }

    }

    /**
     * Account name and password are kept for the lifetime of the handler so the login can be
     * repeated.
     */
    final Callbacks.ObjectCallback callback;
    final String accountName;
    final String password;
}
