/*
 * Finishes a password reset for ResetPasswordActivity: success passes the password given at
 * construction to jumpToMain, failure shows the server's message in a toast with a duration
 * argument of 2000, and both paths hide the loading indicator first.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

/**
 * Callback for password reset response.
 */
class ResetPasswordCallback implements com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback {

    private final ResetPasswordActivity activity;
    private final String password;

    ResetPasswordCallback(ResetPasswordActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onSuccess(Object response) {
        activity.hideLoading();
        activity.jumpToMain(password);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.hideLoading();
        ToastUtils.showText(activity.mContext, errorMessage, 2000);
    }
}
