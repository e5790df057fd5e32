/*
 * Handles the normal registration verification reply: a success logs the register event, shows a
 * success toast, stores the returned user and login details, opens MainActivity and closes this
 * screen and LoginActivity, while a failure shows the server message and empties the code field.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.CustomUserInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.main.LoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

/**
 * Stores the registered user and opens the main screen.
 */
class RegisterVerifySuccessCallback implements com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback {

    private final RegisterVerifyActivity activity;
    private final String account;

    RegisterVerifySuccessCallback(RegisterVerifyActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onSuccess(Object response) {
        activity.hideLoading();
        EventPlatformLogUtil.logRegisterSuccess(activity);
        ToastUtils.showIconToast(activity, "注册成功", R.drawable.register_toast_success);
        // response is cast to CustomUserInfo, so any other reply type throws here, after the toast
        // but before anything is stored.
        GlobalVariables.setUserInfo((CustomUserInfo) response);
        // The last argument is saved as an empty string; the account comes from the constructor
        // and the phone from the activity.
        GlobalVariables.saveLoginInfo(true, activity.cellphone, account, "");
        Intent intent = new Intent(activity.mContext, MainActivity.class);
        activity.mContext.startActivity(intent);
        activity.mNeedFinishAnim = false;
        activity.finish();
        com.iflytek.elpmobile.parentassistant.application.ManagerRegistry.getInstance()
                .getActivityManager().finishActivity(LoginActivity.class);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.hideLoading();
        ToastUtils.showTextDefault(activity.mContext, errorMessage);
        // Emptying the code field makes the user enter a code again before resubmitting.
        activity.vcodeItem.getCodeEdit().setText("");
    }
}
