/*
 * Bridges a View click on the cancel button to the DialogInterface listener held by the builder,
 * passing the dialog and BUTTON_NEGATIVE. The listener is read from the builder on each click, and
 * this class does not dismiss the dialog itself.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    /*
     * FIELDS
     */
    final AccuseDialog.Builder builder;
    final AccuseDialog dialog;

    /*
     * CONSTRUCTORS
     */
    NegativeClickListener(AccuseDialog.Builder b, AccuseDialog d) {
        this.builder = b;
        this.dialog = d;
    }

    /*
     * OVERRIDDEN METHODS
     */
    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
};
