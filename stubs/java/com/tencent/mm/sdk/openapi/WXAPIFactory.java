/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory: creates the handle on WeChat. The WeChat
 * behind it is a stand-in too (LocalWXAPI): no money moves and every payment answers cancelled.
 * Only a test, through setNextPaymentPaidForTest, can make the next payment answer paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private static boolean nextPaymentPaid = false;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(context, appId);
    }

    /**
     * Test only: the next pay request answers paid; later ones answer cancelled again.
     */
    public static synchronized void setNextPaymentPaidForTest() {
        nextPaymentPaid = true;
    }

    static synchronized boolean takeNextPaymentPaid() {
        boolean paid = nextPaymentPaid;
        nextPaymentPaid = false;
        return paid;
    }
}
