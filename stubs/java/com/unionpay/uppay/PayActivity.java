/*
 * Stand-in for com.unionpay.uppay.PayActivity: the UnionPay payment screen. No money moves: it
 * answers at once with the extra pay_result "cancel". Only a test, through
 * setNextPaymentPaidForTest, can make the next payment answer "success".
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PayActivity extends Activity {

    private static final String TAG = "UPPayActivity";

    private static boolean nextPaymentPaid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        boolean paid = takeNextPaymentPaid();
        Log.d(TAG, "trade " + tn + ": " + (paid ? "success" : "cancel"));
        Intent data = new Intent();
        // This stub answers only "success" or "cancel"; the real UnionPay screen can also answer
        // "fail".
        data.putExtra("pay_result", paid ? "success" : "cancel");
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Test only: the next payment screen answers "success"; later ones answer "cancel" again.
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
