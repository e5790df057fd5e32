/*
 * Handles a pay reply for a channel given as a name string instead of a PayType. On success the
 * JSON fills PayManager with the matching channel's data and the order id and time, the dialog
 * closes and startPay runs. Errors show the generic toast, and onResult only closes the dialog.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.model;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONObject;

class PayTypeSwitchCallback implements Callbacks.ObjectStatusCallback
{
    final PayManager owner;
    final String payTypeName;

    PayTypeSwitchCallback(PayManager manager, String payTypeName)
    {
        this.owner = manager;
        this.payTypeName = payTypeName;
    }

    @Override
    public void onSuccess(Object result)
    {
        try
        {
            // A null payTypeName makes equals throw inside this try, which ends in the generic
            // error toast.
            String strResult = result.toString();
            Log.i("PayLog", "result == " + strResult);
            JSONObject resultObject = JsonParser.parseJsonObject(strResult);
            // Each channel is matched by comparing payTypeName with the constant's toString, so
            // the text must be equal exactly, including case. A name that matches no constant
            // still stores orderId and orderTime and calls startPay.
            if(this.payTypeName.equals(PayContainer.PayType.alipay.toString()))
            {
                this.owner.tradePrice = resultObject.optString("alipaySign");
            }
            if(this.payTypeName.equals(PayContainer.PayType.wechat.toString()))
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
            if(this.payTypeName.equals(PayContainer.PayType.unionpay.toString()))
            {
                this.owner.transactionNumber = resultObject.optString("tn");
            }
            this.owner.tradeNo = resultObject.optString("orderId");
            this.owner.tradeTime = resultObject.optString("orderTime");
            this.owner.loadingDialog.dismiss();
            this.owner.startPay();
        }
        catch(Exception ex)
        {
            // onFailure both shows the toast and closes the dialog, so no separate dismiss is
            // needed here.
            this.onFailure(1, AppErrorConstants.get(-1));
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
