/*
 * Completes the fallback registration path: on success it stores the returned user and login
 * details, opens MainActivity and closes both this screen and any LoginActivity, and on failure it
 * shows the server's message and clears the entered code. It differs from
 * RegisterVerifySuccessCallback only in the event it logs.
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
 * Stores the registered user and opens the main screen (fallback registration).
 */
class RegisterVerifyFallbackCallback implements com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback {

    private final RegisterVerifyActivity activity;
    private final String account;

    RegisterVerifyFallbackCallback(RegisterVerifyActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onSuccess(Object response) {
        activity.hideLoading();
        EventPlatformLogUtil.logFallbackRegisterSuccess(activity);
        ToastUtils.showIconToast(activity, "注册成功", R.drawable.register_toast_success);
        // The response must be a CustomUserInfo, or this cast throws before the login details are
        // saved.
        GlobalVariables.setUserInfo((CustomUserInfo) response);
        GlobalVariables.saveLoginInfo(true, activity.cellphone, account, "");
        Intent intent = new Intent(activity.mContext, MainActivity.class);
        activity.mContext.startActivity(intent);
        activity.mNeedFinishAnim = false;
        activity.finish();
        // Also finishes LoginActivity, so leaving MainActivity does not lead back to the login
        // screen.
        com.iflytek.elpmobile.parentassistant.application.ManagerRegistry.getInstance()
                .getActivityManager().finishActivity(LoginActivity.class);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.hideLoading();
        ToastUtils.showTextDefault(activity.mContext, errorMessage);
        // Cleared so the user has to enter a code again before retrying.
        activity.vcodeItem.getCodeEdit().setText("");
    }
}
