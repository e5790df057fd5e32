/*
 * Handles the unbind verification reply: a String body is parsed as JSON, its user is stored as
 * the current user with login info saved for the activity's cellphone, and ResetPasswordActivity
 * opens with that cellphone and the returned password.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import org.json.JSONObject;

/**
 * Stores the returned user and opens the reset password screen after unbind verification.
 */
class UnbindVerifyCallback implements com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback {

    private final UnbindStudentActivity activity;

    UnbindVerifyCallback(UnbindStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        activity.hideLoading();
        // A response that is not a String only hides the loading indicator and leaves the screen
        // as it is.
        if (response instanceof String) {
            String strResponse = response.toString();
            try {
                JSONObject responseObj = new JSONObject(strResponse);
                // A missing password key yields an empty string rather than an exception.
                String password = responseObj.optString("password", "");
                GlobalVariables.setUserInfo(JsonParser.parseCustomUserInfo(responseObj.optString("user", "")));
                GlobalVariables.saveLoginInfo(false, activity.cellphone, "", "");
                Intent intent = new Intent(activity.mContext, ResetPasswordActivity.class);
                intent.putExtra("cellphone", activity.cellphone);
                intent.putExtra("password", password);
                activity.mContext.startActivity(intent);
                activity.mNeedFinishAnim = false;
                activity.finish();
            } catch (Exception e) {
                // Any exception while parsing, storing or launching shows the generic message from
                // AppErrorConstants.get(-1), and this screen is not finished.
                ToastUtils.showText(activity.mContext, AppErrorConstants.get(-1), 2000);
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.hideLoading();
        ToastUtils.showText(activity.mContext, errorMessage, 2000);
    }
}
