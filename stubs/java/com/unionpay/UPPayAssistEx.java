/*
 * Stand-in for com.unionpay.UPPayAssistEx: starts the UnionPay payment screen. The screen is the
 * stand-in com.unionpay.uppay.PayActivity, which answers the payment through onActivityResult.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /**
     * Request code of the payment screen; the answer comes back to activity.onActivityResult.
     */
    public static final int REQUEST_CODE = 10;

    /**
     * Opens payActivity for the trade number tn. spId and sysProvider select a merchant channel,
     * mode "00" is the production server.
     */
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                     String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("spId", spId);
        intent.putExtra("sysProvider", sysProvider);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
