/*
 * Handler that writes the message object as text into the code field when one is present, and
 * moves focus to the password field on every message.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.os.Handler;
import android.os.Message;

class ModifyPasswordHandler extends Handler {
    final ModifyPasswordActivity activity;

    ModifyPasswordHandler(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            activity.codeEdit.setText(msg.obj + "");
        }
        activity.passwordEdit.requestFocus();
    }
}
