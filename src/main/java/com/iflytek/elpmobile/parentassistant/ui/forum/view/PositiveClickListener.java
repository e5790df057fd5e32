package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * Passes a click on the confirm button to the builder's positive listener as BUTTON_POSITIVE. It
 * does not dismiss the dialog itself.
 */
class PositiveClickListener implements View.OnClickListener {
    /*
     * FIELDS
     */
    final AccuseDialog.Builder builder;
    final AccuseDialog dialog;

    /*
     * CONSTRUCTORS
     */
    PositiveClickListener(AccuseDialog.Builder b, AccuseDialog d) {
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
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
};
