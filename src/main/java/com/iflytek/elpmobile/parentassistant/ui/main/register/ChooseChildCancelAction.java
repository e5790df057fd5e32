/*
 * Dialog callback for ChooseChildActivity whose onConfirm has an empty body, so confirming runs no
 * code here.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class ChooseChildCancelAction extends DialogUtils.DialogCallback {
    final ChooseChildActivity activity;

    ChooseChildCancelAction(ChooseChildActivity chooseChildActivity) {
        this.activity = chooseChildActivity;
    }

    @Override
    public void onConfirm() {
    }
}
