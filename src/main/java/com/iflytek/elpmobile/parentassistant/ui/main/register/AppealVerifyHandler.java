/*
 * Puts a verification code delivered as a message into AppealVerifyActivity's code field, then
 * moves focus to the password field.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.os.Handler;
import android.os.Message;

/**
 * Handles SMS verification code auto-fill for appeal verification.
 */
class AppealVerifyHandler extends Handler {

    private final AppealVerifyActivity activity;

    AppealVerifyHandler(AppealVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            activity.vcodeItem.getCodeEdit().setText(msg.obj + "");
        }
        // Runs even when obj is null, so focus moves on without a code being filled.
        activity.passwordItem.getEditText().requestFocus();
    }
}
