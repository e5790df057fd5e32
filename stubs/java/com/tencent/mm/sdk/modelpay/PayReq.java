/*
 * Stand-in for com.tencent.mm.sdk.modelpay.PayReq: a WeChat pay request, filled from the order the
 * app's server prepared.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
