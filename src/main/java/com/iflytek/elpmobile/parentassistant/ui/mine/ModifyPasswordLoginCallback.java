/*
 * Handles the reply to a password change in ModifyPasswordActivity. Success shows a toast, saves
 * login info with the user's mobile, the new password and the current token, then closes the
 * screen; failure only shows the message.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class ModifyPasswordLoginCallback implements Callbacks.ObjectCallback {
    final ModifyPasswordActivity activity;
    final String password;

    ModifyPasswordLoginCallback(ModifyPasswordActivity activity, String s) {
        this.activity = activity;
        this.password = s;
    }

    @Override
    public void onSuccess(Object obj) {
        // 修改密码成功
        activity.dismissLoading();
        ToastUtils.showText(activity.mContext, "密码重置成功", 2000);
        // The password saved is the one given to the constructor; the reply object itself is
        // ignored.
        GlobalVariables.saveLoginInfo(true, GlobalVariables.getUserInfo()
                .getMobile(), password, GlobalVariables
                .getUserInfo().getToken());
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, String message) {
        // 修改密码失败
        activity.dismissLoading();
        ToastUtils.showText(activity.mContext, message, 2000);
    }
}
