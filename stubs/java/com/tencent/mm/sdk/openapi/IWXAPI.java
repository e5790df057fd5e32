/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPI: the app's handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    /**
     * Registers the app id with WeChat; true when registered.
     */
    boolean registerApp(String appId);

    /**
     * The API level of the installed WeChat, 0 when it cannot be used.
     */
    int getWXAppSupportAPI();

    /**
     * Hands the request to WeChat; true when it was handed over.
     */
    boolean sendReq(PayReq req);
}
