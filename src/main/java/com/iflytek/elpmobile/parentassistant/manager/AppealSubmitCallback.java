/*
 * Holds the appeal form values given to NetworkManager.submitAppeal, so the same request can be
 * sent again after a token refresh. Result strings and errors are forwarded unchanged to the
 * caller's ObjectCallback. After a successful relogin, NetworkManager calls onResult(true, token)
 * on this handler, and the handler resubmits with the stored fields. The new token is ignored
 * because the appeal form carries none.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * 提交申诉请求的回调：结果原样交给调用方；请求不带令牌，重新登录后原样再次提交
 */
class AppealSubmitCallback extends AsyncResponseHandler {
    final NetworkManager manager;
    final String mobile;
    final String loginName;
    final String password;
    final String realName;
    final ObjectCallback callback;

    AppealSubmitCallback(NetworkManager manager, String mobile, String loginName, String password,
            String realName, ObjectCallback callback) {
        this.manager = manager;
        this.mobile = mobile;
        this.loginName = loginName;
        this.password = password;
        this.realName = realName;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean authorized, String newToken) {
        // A false result is ignored on purpose. NetworkManager.relogin follows onResult(false,
        // null) with its own onFailure call, so the caller is still told of the failure exactly
        // once.
        if (authorized) {
            manager.submitAppeal(mobile, loginName, password, realName, callback);
        }
    }

    @Override
    public void onResult(String response) {
        callback.onSuccess(response);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }
}
