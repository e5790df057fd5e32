/*
 * Dialog callback for QuickRegisterActivity; its onConfirm body is empty, so confirming does
 * nothing here.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class QuickRegisterDismissAction extends DialogUtils.DialogCallback {
    final QuickRegisterActivity activity;

    QuickRegisterDismissAction(QuickRegisterActivity quickRegisterActivity) {
        this.activity = quickRegisterActivity;
    }

    @Override
    public void onConfirm() {
    }
}
