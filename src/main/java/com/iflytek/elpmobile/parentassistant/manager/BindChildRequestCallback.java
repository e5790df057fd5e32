/*
 * Keeps the child's login name, password and real name passed to NetworkManager.bindChild, so the
 * binding can be sent again when the server reports an expired token. relogin then calls
 * onResult(true, newToken), and this handler calls bindChild again with that token. Success
 * strings and error codes go straight through to the caller's ObjectCallback.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * 绑定孩子请求的回调：结果原样交给调用方，重新登录后用新令牌再次绑定
 */
class BindChildRequestCallback extends AsyncResponseHandler {
    final NetworkManager manager;
    final String loginName;
    final String password;
    final String realName;
    final ObjectCallback callback;

    BindChildRequestCallback(NetworkManager manager, String loginName, String password, String realName,
            ObjectCallback callback) {
        this.manager = manager;
        this.loginName = loginName;
        this.password = password;
        this.realName = realName;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean authorized, String newToken) {
        // The retry uses newToken because bindChild sends a token field, unlike the appeal
        // request. A false result is skipped because relogin reports the failure separately
        // through onFailure.
        if (authorized) {
            manager.bindChild(newToken, loginName, password, realName, callback);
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
