/*
 * Confirm handler for the HintDialog opened by ForgetPwdPhoneCallback.onSuccess. It passes the
 * checked phone number to gotoRegister.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import com.iflytek.elpmobile.parentassistant.ui.main.register.HintDialog;

class PhoneUsedDialogListener implements HintDialog.ConfirmListener {

    final ForgetPwdPhoneCallback parent;

    PhoneUsedDialogListener(ForgetPwdPhoneCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        parent.activity.gotoRegister(parent.phone);
    }
}
