/*
 * Stand-in for com.alipay.sdk.app.PayTask: the Alipay payment call. No money moves: every payment
 * answers "cancelled" (resultStatus 6001). Only a test, through setNextPaymentPaidForTest, can make
 * the next payment answer paid (resultStatus 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    private static final String TAG = "PayTask";

    private static boolean nextPaymentPaid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays the order described by orderInfo and returns the result string, in the form
     * resultStatus={code};memo={text};result={text}.
     */
    public String pay(String orderInfo) {
        boolean paid = takeNextPaymentPaid();
        Log.d(TAG, "pay from " + activity.getClass().getName() + ": " + (paid ? "paid" : "cancelled"));
        if (paid) {
            return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /**
     * Test only: the next call of pay answers paid; later calls answer cancelled again.
     */
    public static synchronized void setNextPaymentPaidForTest() {
        nextPaymentPaid = true;
    }

    private static synchronized boolean takeNextPaymentPaid() {
        boolean paid = nextPaymentPaid;
        nextPaymentPaid = false;
        return paid;
    }
}
