/*
 * Dialog confirm action that opens LoginActivity from QuickRegisterActivity.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.ui.main.LoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class LoginNavigateAction extends DialogUtils.DialogCallback {
    final QuickRegisterActivity activity;

    LoginNavigateAction(QuickRegisterActivity quickRegisterActivity) {
        this.activity = quickRegisterActivity;
    }

    @Override
    public void onConfirm() {
        // No extras are added and QuickRegisterActivity is not finished here.
        Intent sendIntent = new Intent();
        sendIntent.setClass(this.activity, LoginActivity.class);
        this.activity.startActivity(sendIntent);
    }
}
