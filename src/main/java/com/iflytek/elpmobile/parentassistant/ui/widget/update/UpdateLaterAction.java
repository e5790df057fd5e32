/*
 * Handles the later button of the optional update. It marks the dialog confirmed so the dismissal
 * that follows does not report a second cancel, then calls onCancel if a listener is set.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class UpdateLaterAction extends DialogUtils.DialogCallback {
    final UpdateDialog dialog;
    
    UpdateLaterAction(UpdateDialog host) {
        super();
        dialog = host;
    }
    
    @Override
    public void onConfirm() {
        dialog.confirmed = true;
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}
