/*
 * Turns a dismissal of the optional-update dialog into Listener.onCancel, unless a button has
 * already set confirmed. This keeps a button press from being followed by a second onCancel from
 * the dismissal.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final UpdateDialog dialog;
    
    DismissListener(UpdateDialog host) {
        dialog = host;
        
    }
    
    @Override
    public void onDismiss(DialogInterface dialog_orig) {
        if (this.dialog.listener != null && !this.dialog.confirmed) {
        	this.dialog.listener.onCancel();
        }
    }
}
