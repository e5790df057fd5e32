/*
 * Fills UnbindStudentActivity's code field with a code delivered as a message, then focuses the
 * account field.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.os.Handler;
import android.os.Message;

/**
 * Handles messages to display unbind verification code.
 */
class UnbindCountdownHandler extends Handler {

    private final UnbindStudentActivity activity;

    UnbindCountdownHandler(UnbindStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            activity.codeInput.setText(msg.obj + "");
        }
        // Focus moves even when obj is null and nothing was filled.
        activity.accountInput.requestFocus();
    }
}
