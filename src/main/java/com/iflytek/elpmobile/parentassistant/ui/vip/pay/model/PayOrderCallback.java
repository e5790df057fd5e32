/*
 * Handles the reply to an order payment request for one channel. The JSON reply fills PayManager
 * with the channel's payment data plus the order id and time, and then startPay is called. The
 * callback keeps the orderInfo it was made with, so a timed-out request can be sent again through
 * payOrder with the same order and channel.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.model;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONObject;

class PayOrderCallback implements Callbacks.ObjectStatusCallback
{
    final PayManager owner;
    final PayContainer.PayType payType;
    final String orderInfo;

    PayOrderCallback(PayManager manager, PayContainer.PayType payType, String orderInfo)
    {
        this.owner = manager;
        this.payType = payType;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onSuccess(Object result)
    {
        try
        {
            // toString throws on a null result, and the catch below turns that into the error
            // toast.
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
            // The tn transaction number is stored only when the channel is PayType.upacp.
            if(this.payType == PayContainer.PayType.upacp)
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
            // A parse or startPay error shows the generic message for code -1 from
            // AppErrorConstants, then closes the dialog.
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
        // On a timeout the same order is requested again through payOrder with the stored
        // orderInfo and payType. Any other result only closes the dialog.
        if(isTimeOut)
        {
            this.owner.payOrder(this.orderInfo, this.payType);
        }
    }
}
