/*
 * Reports failures of the forgot-password verification request as toasts; a success needs no
 * action here.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class ForgetPwdVerifyCallback implements Callbacks.ObjectCallback {

    final ForgetPwdVerifyActivity activity;

    ForgetPwdVerifyCallback(ForgetPwdVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(int what, String errMsg) {
        // Code 408 stays silent, and every other failure shows the server's message.
        if (what != 408) {
            ToastUtils.showTextDefault(activity.mContext, errMsg);
        }
    }
}
