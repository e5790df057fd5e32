/*
 * Updates a pay history row after the server answers a cancel-order request. On success it gives
 * the captured holder's row the cancelled look, hiding the arrow and the cancel button. It then
 * sends message 1012 with the row position to the pay history and payment activities and shows a
 * toast. On failure it toasts the server's message.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.adapter;

import android.os.Message;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PayHistoryActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PaymentActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class CancelOrderCallback implements Callbacks.ObjectStatusCallback {

    final PayHistoryAdapter adapter;
    /**
     * The holder and position are the ones captured when the cancel button was clicked.
     */
    final PayHistoryAdapter.ViewHolder holder;
    final int position;

    CancelOrderCallback(PayHistoryAdapter adapter, PayHistoryAdapter.ViewHolder holder,
                        int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSuccess(Object result) {
        holder.state.setText("取消订单");
        holder.state.setTextColor(0xff666666);
        holder.arrow.setVisibility(View.GONE);
        holder.cancelOrder.setVisibility(View.GONE);
        Message msg = Message.obtain();
        msg.what = 1012;
        // arg1 carries the list position from the click, so both receiving activities get the same
        // index.
        msg.arg1 = position;
        ManagerRegistry.getInstance().getActivityManager().sendMessage(PayHistoryActivity.class, msg);
        ManagerRegistry.getInstance().getActivityManager().sendMessage(PaymentActivity.class, msg);
        ToastUtils.showText(adapter.context, "您已取消支付订单~", 2000);
    }

    @Override
    public void onFailure(int state, String message) {
        // The message from the server is shown as it is, with no local fallback text.
        ToastUtils.showText(adapter.context, message, 2000);
    }

    @Override
    public void onResult(boolean success, String msg) {

    }
}
