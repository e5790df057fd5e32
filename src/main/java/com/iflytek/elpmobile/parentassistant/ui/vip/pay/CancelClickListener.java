/*
 * Turns a click on the pay-failure dialog's close button into a negative-button callback on the
 * builder's listener.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.content.DialogInterface;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final PayFailDialog.Builder builder;
	final PayFailDialog dialog;
	
	CancelClickListener (PayFailDialog.Builder b, PayFailDialog d) {
		builder = b;
		dialog = d;
	}
	
    @Override
    public void onClick(View v) {
        // The listener is read from the builder at click time, not at construction.
        builder.negativeListener.onClick(dialog,
                DialogInterface.BUTTON_NEGATIVE);
    }
}
