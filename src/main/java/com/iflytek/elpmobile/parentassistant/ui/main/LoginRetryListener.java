/*
 * Dialog callback whose confirm calls LoginActivity.enterMain.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class LoginRetryListener extends DialogUtils.DialogCallback {

    final LoginActivity activity;

    LoginRetryListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.enterMain();
    }
}
