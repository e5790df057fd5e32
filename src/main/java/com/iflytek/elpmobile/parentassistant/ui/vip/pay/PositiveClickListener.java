/*
 * Forwards a click on the dialog's repay button to the builder's positive listener with
 * BUTTON_POSITIVE; create attaches it only when positive text and listener are both set.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final PayFailDialog.Builder builder;
	final PayFailDialog dialog;
	
	PositiveClickListener (PayFailDialog.Builder b, PayFailDialog d) {
		builder = b;
		dialog = d;
	}
	
    @Override
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog,
                DialogInterface.BUTTON_POSITIVE);
    }
}
