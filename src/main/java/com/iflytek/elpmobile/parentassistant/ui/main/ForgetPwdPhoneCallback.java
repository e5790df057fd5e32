/*
 * Handles the phone-number check in the forgot-password flow, and which screen comes next depends
 * on the outcome. A success opens a HintDialog whose confirm sends the same phone to registration.
 * The failure with the phone-in-use message goes on to verification with that phone.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.main.register.HintDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class ForgetPwdPhoneCallback implements Callbacks.ObjectCallback {

    final ForgetPwdActivity activity;
    final String phone;

    ForgetPwdPhoneCallback(ForgetPwdActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(Object result) {
        activity.dismissLoading();
        HintDialog dialog = new HintDialog(activity.mContext);
        dialog.setConfirmListener(new PhoneUsedDialogListener(this));
        dialog.show();
    }

    @Override
    public void onFailure(int what, String errMsg) {
        activity.dismissLoading();
        // The branch matches on exact message text, so different wording from the server lands in
        // the toast branch. Code 5001 shows the locally defined text from AppErrorConstants
        // instead of the server's message.
        if (!errMsg.equals("此手机号已使用")) {
            if (what == 5001) {
                ToastUtils.showTextDefault(activity.mContext, AppErrorConstants.get(5001));
            } else {
                ToastUtils.showTextDefault(activity.mContext, errMsg);
            }
        } else {
            activity.gotoVerify(phone);
        }
    }
}
