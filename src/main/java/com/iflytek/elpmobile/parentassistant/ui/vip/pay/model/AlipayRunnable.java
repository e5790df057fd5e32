/*
 * Runs the blocking Alipay SDK pay call and sends its result string to owner.handler as message
 * what = 1. The cast means owner.context must be an Activity, and owner.tradePrice must already
 * hold the signed order.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.model;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayRunnable implements Runnable
{
    final PayManager owner;

    AlipayRunnable(PayManager manager)
    {
        this.owner = manager;
    }

    @Override
    public void run()
    {
        // 构造PayTask 对象
        PayTask alipay = new PayTask((Activity) this.owner.context);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(this.owner.tradePrice);
        // 构造Message 对象
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        this.owner.handler.sendMessage(msg);
    }
}
