/*
 * Handles the server reply to an appeal registration started from AppealVerifyActivity. On success
 * it stores the returned user as the current user, saves the login details, opens MainActivity and
 * closes both the verify screen and LoginActivity. On failure it shows the server message and
 * clears the entered code, so a fresh code must be typed.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.CustomUserInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.main.LoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class AppealRegisterCallback implements Callbacks.ObjectCallback {
    final AppealVerifyActivity activity;
    final String loginAccount;

    AppealRegisterCallback(AppealVerifyActivity appealVerifyActivity, String str) {
        this.activity = appealVerifyActivity;
        this.loginAccount = str;
    }

    @Override
    public void onSuccess(Object obj) {
        this.activity.dismissLoading();
        ToastUtils.showIconToast(this.activity, "申诉注册成功", R.drawable.register_toast_success);
        // The success payload is cast straight to CustomUserInfo, so the request must deliver that
        // type.
        CustomUserInfo userInfo = (CustomUserInfo) obj;
        GlobalVariables.setUserInfo(userInfo);
        // Saves a logged-in state with the activity's cellphone and the account passed at
        // construction; the last argument is an empty string.
        GlobalVariables.saveLoginInfo(true, this.activity.cellphone, this.loginAccount, "");
        Intent intent = new Intent(this.activity.mContext, MainActivity.class);
        this.activity.mContext.startActivity(intent);
        // Cleared before finish() so that any check of this flag while finishing sees false.
        this.activity.mNeedFinishAnim = false;
        this.activity.finish();
        // LoginActivity is closed through the activity manager as well, not only the current
        // screen.
        ManagerRegistry.getInstance().getActivityManager().finishActivity(LoginActivity.class);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        this.activity.dismissLoading();
        ToastUtils.showTextDefault(this.activity.mContext, errMsg);
        // Clearing the code field after a failure forces a new code to be entered before retrying.
        this.activity.vcodeItem.getCodeEdit().setText("");
    }
}
