package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.model.CustomUserInfo;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;

/**
 * Handler for register that parses the response into a CustomUserInfo.
 */
class AccountInfoCallback extends AsyncResponseHandler {
    final String val$account;
    final ObjectCallback val$callback;
    final String val$code;
    final String val$name;
    final String val$password;
    final String val$phone;
    final NetworkManager val$this$0;

    AccountInfoCallback(NetworkManager networkManager, String account, String password, String name, String code, String phone, ObjectCallback objectCallback) {
        this.val$this$0 = networkManager;
        this.val$account = account;
        this.val$password = password;
        this.val$name = name;
        this.val$code = code;
        this.val$phone = phone;
        this.val$callback = objectCallback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag repeats registration with all captured fields, in the order the
            // constructor took them.
            this.val$this$0.register(this.val$account, this.val$password, this.val$name, this.val$code, this.val$phone, this.val$callback);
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
