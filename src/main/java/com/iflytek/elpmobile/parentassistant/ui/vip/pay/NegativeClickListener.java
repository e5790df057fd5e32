/*
 * Forwards a click on the dialog's cancel button to the builder's negative listener with
 * BUTTON_NEGATIVE; create attaches it only when negative text and listener are both set.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final PayFailDialog.Builder builder;
	final PayFailDialog dialog;
	
	NegativeClickListener (PayFailDialog.Builder b, PayFailDialog d) {
		builder = b;
		dialog = d;
	}
	
    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog,
                DialogInterface.BUTTON_NEGATIVE);
    }
}
