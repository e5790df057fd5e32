/*
 * Dialog callback for LoginActivity whose confirm takes no action.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class LoginEmptyListener extends DialogUtils.DialogCallback {

    final LoginActivity activity;

    LoginEmptyListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }
}
