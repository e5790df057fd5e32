/*
 * Copies a message's obj into the verification-code field when it is present, then moves focus to
 * the password field in either case.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.os.Handler;
import android.os.Message;

class ForgetPwdVerifyHandler extends Handler {

    final ForgetPwdVerifyActivity activity;

    ForgetPwdVerifyHandler(ForgetPwdVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            // Concatenating an empty string turns any object into its text form.
            activity.vcodeItem.getCodeEdit().setText(msg.obj + "");
        }
        activity.passwordItem.getEditText().requestFocus();
    }
}
