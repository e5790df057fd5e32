/*
 * Turns payment messages into outcomes on a PocketClassPayActivity. For what 1, PayResult parses
 * the raw result string in the message, and its status either calls the success method, shows a
 * pending toast, or calls the failure method. For what 2, the message object is shown as text in a
 * toast. Every other code is ignored.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayResult;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class PocketPayResultHandler extends Handler {
    final PocketClassPayActivity activity;

    PocketPayResultHandler(PocketClassPayActivity pocketClassPayActivity) {
        this.activity = pocketClassPayActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 1:
                PayResult payResult = new PayResult((String) message.obj);
                payResult.parse();
                String status = payResult.getResultStatus();
                // "9000": payment succeeded; "8000": result is still being confirmed
                if (TextUtils.equals(status, "9000")) {
                    this.activity.onPaySuccess();
                    return;
                }
                if (TextUtils.equals(status, "8000")) {
                    ToastUtils.showText(this.activity.mContext, "支付结果确认中", 0);
                    return;
                }
                // TextUtils.equals returns false for a null status, so a missing status also ends
                // up here as a failure.
                this.activity.onPayFailed();
                return;
            // This case is empty, so control leaves the switch and reaches the toast below;
            // default and case 1 return before it.
            case 2:
        }
        ToastUtils.showText(this.activity.mContext, "检查结果为：" + message.obj, 0);
    }
}
