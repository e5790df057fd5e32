/*
 * Receives the login result for LoginActivity. On success it stores the returned CustomUserInfo
 * and saves the account, password and token as logged-in state. It then either closes the screen
 * (showType 1) or goes on to loadUserInfo. On failure it picks a dialog or a toast by error code.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import com.iflytek.elpmobile.parentassistant.model.CustomUserInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.main.register.HintDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class LoginCallback implements Callbacks.ObjectCallback {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        GlobalVariables.setUserInfo((CustomUserInfo) result);
        // The token is read back from GlobalVariables, so setUserInfo has to run first.
        GlobalVariables.saveLoginInfo(true, activity.account, activity.password, GlobalVariables.getUserInfo().getToken());
        if (activity.showType == 1) {
            activity.dismissLoading();
            activity.finish();
        } else {
            activity.loadUserInfo();
        }
    }

    @Override
    public void onFailure(int what, String errMsg) {
        activity.dismissLoading();
        if (what == 1001) {
            HintDialog localHintDialog = new HintDialog(activity.mContext);
            localHintDialog.setConfirmListener(new LoginDialogRetryListener(this));
            localHintDialog.show();
        } else if (what == 1002) {
            // The counter is kept on the activity, so it persists across attempts and is not reset
            // here. For example, the third 1002 failure opens the forget-password dialog instead
            // of a toast, and so does each later one.
            activity.loginFailCount++;
            if (activity.loginFailCount >= 3) {
                activity.showForgetPwdDialog();
            } else {
                ToastUtils.showTextDefault(activity, errMsg);
            }
        } else {
            ToastUtils.showTextDefault(activity, errMsg);
        }
    }
}
