/*
 * Handles the server's reply to a pay request for one channel that is fixed at construction. On
 * success it parses the JSON, copies that channel's payment data into the owning PayManager,
 * records the order id and time, closes the loading dialog and calls startPay. Fields that belong
 * to the other channels are not touched, so they keep any earlier values. A parse error shows a
 * generic error toast, while onFailure and onResult only close the dialog or show the text.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.model;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONObject;

class ChildrenPayCallback implements Callbacks.ObjectStatusCallback
{
    final PayManager owner;
    final PayContainer.PayType payType;

    ChildrenPayCallback(PayManager manager, PayContainer.PayType payType)
    {
        this.owner = manager;
        this.payType = payType;
    }

    @Override
    public void onSuccess(Object result)
    {
        try
        {
            String strResult = result.toString();
            Log.i("PayLog", "result == " + strResult);
            JSONObject resultObject = JsonParser.parseJsonObject(strResult);
            // Alipay needs only the signed order string, which AlipayRunnable later passes to
            // PayTask.pay.
            if(this.payType == PayContainer.PayType.alipay)
            {
                this.owner.tradePrice = resultObject.optString("alipaySign");
            }
            if(this.payType == PayContainer.PayType.wechat)
            {
                // A fresh PayReq replaces any earlier one, so no field from a previous order
                // survives. optString gives an empty string for a missing key instead of throwing.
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
            // startPay runs last, after every field it may read has been set.
            this.owner.loadingDialog.dismiss();
            this.owner.startPay();
        }
        catch(Exception ex)
        {
            // Errors from parsing or from startPay end up here. onFailure ignores the code 1 and
            // only shows the text.
            this.onFailure(1, AppErrorConstants.get(-1));
            this.owner.loadingDialog.dismiss();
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
