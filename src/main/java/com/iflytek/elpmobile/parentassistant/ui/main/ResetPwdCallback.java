/*
 * Completes the password-reset request. On success it shows a toast, sends LoginActivity a 4001
 * message with the phone number and the new password, and closes the verify screen. On failure it
 * only shows the server's message in a toast.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.os.Bundle;
import android.os.Message;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class ResetPwdCallback implements Callbacks.ObjectCallback {

    final ForgetPwdVerifyActivity activity;
    final String password;

    ResetPwdCallback(ForgetPwdVerifyActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onSuccess(Object result) {
        activity.dismissLoading();
        ToastUtils.showIconToast(activity.mContext, "密码重置成功", R.drawable.register_toast_success);
        Message localMessage = new Message();
        // The code 4001 and the bundle keys phoneNum and password are what LoginActivity receives,
        // so changing them on one side only breaks the handoff.
        localMessage.what = 4001;
        Bundle localBundle = new Bundle();
        localBundle.putString("phoneNum", activity.cellphone);
        localBundle.putString("password", password);
        localMessage.setData(localBundle);
        activity.sendMessage(LoginActivity.class, localMessage);
        activity.finish();
    }

    @Override
    public void onFailure(int what, String errMsg) {
        activity.dismissLoading();
        ToastUtils.showTextDefault(activity.mContext, errMsg);
    }
}
