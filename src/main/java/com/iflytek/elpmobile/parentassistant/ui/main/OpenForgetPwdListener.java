/*
 * Dialog callback whose confirm opens ForgetPwdActivity from the login screen, using an intent
 * with no extras.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class OpenForgetPwdListener extends DialogUtils.DialogCallback {

    final LoginActivity activity;

    OpenForgetPwdListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent localIntent = new Intent();
        localIntent.setClass(activity, ForgetPwdActivity.class);
        activity.startActivity(localIntent);
    }
}
