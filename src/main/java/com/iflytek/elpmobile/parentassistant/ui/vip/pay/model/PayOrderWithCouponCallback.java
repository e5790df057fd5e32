/*
 * Handles the reply to a coupon payment request. On success the JSON fills PayManager with the
 * chosen channel's data and the order id and time, then the dialog closes and startPay runs. The
 * callback holds the orderInfo, the channel and the two extra parameters it was created with. On a
 * timeout, payWithCoupon is called again with exactly these four arguments.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.model;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONObject;

class PayOrderWithCouponCallback implements Callbacks.ObjectStatusCallback
{
    final PayManager owner;
    final PayContainer.PayType payType;
    final String orderInfo;
    /**
     * firstParam and secondParam are passed back unchanged to payWithCoupon on a retry; this class
     * reads them nowhere else.
     */
    final String firstParam;
    final String secondParam;

    PayOrderWithCouponCallback(PayManager manager, PayContainer.PayType payType, String orderInfo, String firstParam, String secondParam)
    {
        this.owner = manager;
        this.payType = payType;
        this.orderInfo = orderInfo;
        this.firstParam = firstParam;
        this.secondParam = secondParam;
    }

    @Override
    public void onSuccess(Object result)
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
            // The tn transaction number is kept only when the channel is PayType.upacp.
            if(this.payType == PayContainer.PayType.upacp)
            {
                this.owner.transactionNumber = resultObject.optString("tn");
            }
            this.owner.tradeNo = resultObject.optString("orderId");
            this.owner.tradeTime = resultObject.optString("orderTime");
            this.owner.loadingDialog.dismiss();
            // startPay is called only after the channel data, tradeNo and tradeTime are all in
            // PayManager.
            this.owner.startPay();
        }
        catch(Exception ex)
        {
            // Error path: show the generic message for code -1, then close the dialog.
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
        // Only a timeout retries; any other result just leaves the dialog closed.
        if(isTimeOut)
        {
            this.owner.payWithCoupon(this.orderInfo, this.payType, this.firstParam, this.secondParam);
        }
    }
}
