/*
 * Confirm handler for the HintDialog shown on login error 1001. It passes the account the user
 * tried to gotoRegister.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import com.iflytek.elpmobile.parentassistant.ui.main.register.HintDialog;

class LoginDialogRetryListener implements HintDialog.ConfirmListener {

    final LoginCallback parent;

    LoginDialogRetryListener(LoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        parent.activity.gotoRegister(parent.activity.account);
    }
}
