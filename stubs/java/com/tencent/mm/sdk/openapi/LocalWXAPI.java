/*
 * Stand-in for the WeChat app behind com.tencent.mm.sdk.openapi.IWXAPI. A pay request is answered
 * the way WeChat answers an app: by starting the app's <package>.wxapi.WXPayEntryActivity, here
 * with the extras errCode (0 paid, -2 cancelled), errStr and prepayId. Every payment answers
 * cancelled unless a test called WXAPIFactory.setNextPaymentPaidForTest.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

class LocalWXAPI implements IWXAPI {

    private static final String TAG = "LocalWXAPI";

    /**
     * The API level this WeChat stand-in offers; it supports payment.
     */
    private static final int SUPPORTED_API = 0x22000001;

    private final Context context;
    private String registeredAppId;

    LocalWXAPI(Context context, String appId) {
        this.context = context;
        Log.d(TAG, "created for " + appId);
    }

    @Override
    public boolean registerApp(String appId) {
        registeredAppId = appId;
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        // In this stub the level depends only on whether registerApp was called, not on an
        // installed WeChat as in the real SDK.
        return registeredAppId == null ? 0 : SUPPORTED_API;
    }

    @Override
    public boolean sendReq(PayReq req) {
        if (registeredAppId == null) {
            Log.w(TAG, "sendReq before registerApp");
            return false;
        }
        boolean paid = WXAPIFactory.takeNextPaymentPaid();
        Intent answer = new Intent();
        answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
        if (context.getPackageManager().resolveActivity(answer, 0) == null) {
            Log.w(TAG, "no wxapi.WXPayEntryActivity in " + context.getPackageName() + "; payment " + req.prepayId
                    + " is left unpaid");
            return false;
        }
        answer.putExtra("errCode", paid ? 0 : -2);
        answer.putExtra("errStr", paid ? "" : "用户取消");
        answer.putExtra("prepayId", req.prepayId);
        if (!(context instanceof Activity)) {
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(answer);
        return true;
    }
}
