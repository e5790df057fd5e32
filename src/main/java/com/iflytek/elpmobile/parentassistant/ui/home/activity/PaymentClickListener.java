/*
 * Opens PaymentActivity from the score details screen, with the string extra showTab set to
 * activate. startActivity is used, so no result comes back to this screen.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PaymentActivity;

class PaymentClickListener implements View.OnClickListener {
    final ScoreDetailsActivity activity;

    PaymentClickListener(ScoreDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, PaymentActivity.class).putExtra("showTab", "activate"));
    }
}
