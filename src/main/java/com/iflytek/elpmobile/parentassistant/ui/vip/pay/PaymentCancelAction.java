/*
 * A dialog callback tied to a PaymentActivity; its confirm handler has an empty body, so
 * confirming runs no activity code.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class PaymentCancelAction extends DialogUtils.DialogCallback {
    final PaymentActivity activity;

    PaymentCancelAction(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    @Override
    public void onConfirm() {
    }
}
