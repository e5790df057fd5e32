/*
 * Handles the update button of the optional update. It marks the dialog confirmed so the dismissal
 * is not reported as a cancel, then reports choice 0 if a listener is set.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class UpdateNowAction extends DialogUtils.DialogCallback {
    final UpdateDialog dialog;
    
    UpdateNowAction(UpdateDialog host) {
        super();
        dialog = host;
    }
    
    @Override
    public void onConfirm() {
        dialog.confirmed = true;
        if (dialog.listener != null) {
            dialog.listener.onChoice(0);
        }
    }
}
