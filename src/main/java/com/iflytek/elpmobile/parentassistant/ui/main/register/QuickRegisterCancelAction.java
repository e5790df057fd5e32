/*
 * Dialog callback for QuickRegisterActivity with an empty onConfirm, so confirming runs no code
 * here.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class QuickRegisterCancelAction extends DialogUtils.DialogCallback {
    final QuickRegisterActivity activity;

    QuickRegisterCancelAction(QuickRegisterActivity quickRegisterActivity) {
        this.activity = quickRegisterActivity;
    }

    @Override
    public void onConfirm() {
    }
}
