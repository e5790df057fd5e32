/*
 * Handles the server reply to a price-difference payment, where the resultCode set at
 * construction, not the reply, decides what happens. At zero or less no payment starts: the order
 * id is saved and PaymentActivity gets message 1011 with arg1 0. Above zero the reply is parsed,
 * the chosen channel's data and the order id and time go into PayManager, and startPay begins the
 * payment. The loading dialog is closed before either branch.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.model;

import android.os.Message;
import android.util.Log;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PaymentActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONObject;

class PriceDiffPayCallback implements Callbacks.ObjectStatusCallback
{
    final PayManager owner;
    final int resultCode;
    final PayContainer.PayType payType;

    PriceDiffPayCallback(PayManager manager, int resultCode, PayContainer.PayType payType)
    {
        this.owner = manager;
        this.resultCode = resultCode;
        this.payType = payType;
    }

    @Override
    public void onSuccess(Object result)
    {
        this.owner.loadingDialog.dismiss();
        // Example: a resultCode of 0 sends only the activity message, while a resultCode of 12
        // parses the reply and calls startPay.
        if(this.resultCode <= 0)
        {
            Message msg = Message.obtain();
            msg.what = 1011;
            msg.arg1 = 0;
            // The order id is saved before the message is sent, so it is already set when the
            // message is delivered.
            this.owner.tradeNo = JsonParser.parseJsonObject(String.valueOf(result)).optString("orderId");
            // The message is routed to PaymentActivity by class through the activity manager, not
            // through owner.handler.
            ManagerRegistry.getInstance().getActivityManager().sendMessage(PaymentActivity.class, msg);
        }
        else
        {
            try
            {
                String strResult = result.toString();
                Log.i("PayLog", "result == " + strResult);
                JSONObject resultObject = JsonParser.parseJsonObject(strResult);
                if(this.payType == PayContainer.PayType.alipay)
                {
                    this.owner.tradePrice = resultObject.optString("alipaySign");
                }
                if(this.payType == PayContainer.PayType.wechat)
                {
                    this.owner.payReq = new PayReq();
                    this.owner.payReq.appId = resultObject.optString("appid");
                    this.owner.payReq.partnerId = resultObject.optString("partnerid");
                    this.owner.payReq.prepayId = resultObject.optString("prepayid");
                    this.owner.payReq.packageValue = resultObject.optString("package");
                    this.owner.payReq.nonceStr = resultObject.optString("noncestr");
                    this.owner.payReq.timeStamp = resultObject.optString("timestamp");
                    this.owner.payReq.sign = resultObject.optString("sign");
                }
                if(this.payType == PayContainer.PayType.unionpay)
                {
                    this.owner.transactionNumber = resultObject.optString("tn");
                }
                this.owner.tradeNo = resultObject.optString("orderId");
                this.owner.tradeTime = resultObject.optString("orderTime");
                this.owner.startPay();
            }
            catch(Exception ex)
            {
                // The dialog is already closed, so this mainly adds the generic error toast for
                // code -1.
                this.onFailure(1, AppErrorConstants.get(-1));
            }
        }
    }

    @Override
    public void onFailure(int resultCode, String errorDesc)
    {
        ToastUtils.showText(this.owner.context, errorDesc, 2000);
        this.owner.loadingDialog.dismiss();
    }

    @Override
    public void onResult(boolean isTimeOut, String msg)
    {
        this.owner.loadingDialog.dismiss();
    }
}
