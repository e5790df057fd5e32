package com.iflytek.elpmobile.parentassistant.ui.vip.pay.model;

import android.content.Context;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Wraps the WeChat API object created and registered with the same app id in the constructor.
 */
public class WxPayHelper
{
    private IWXAPI wxApi;
    private Context context;

    public WxPayHelper(Context context)
    {
        this.context = context;
        this.wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public boolean register()
    {
        // minimum WeChat API level that supports payment
        boolean isSupport = this.wxApi.getWXAppSupportAPI() >= 570425345;
        if(!isSupport)
        {
            ToastUtils.showResourceText(this.context, R.string.not_support_wechat, 1);
        }
        // Callers should test this before pay; the toast has already been shown on
        // false.
        return isSupport;
    }

    public void pay(PayReq payReq)
    {
        // Only sends the request; the payment result comes back through the WeChat SDK's own
        // callback, not from this method.
        this.wxApi.sendReq(payReq);
    }
}
