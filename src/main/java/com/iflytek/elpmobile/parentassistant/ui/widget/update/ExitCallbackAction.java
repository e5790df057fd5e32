/*
 * Callback for the update button of the forced-update dialog. It reports choice 1 to the dialog's
 * listener without a null check.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class ExitCallbackAction extends DialogUtils.DialogCallback {
    final UpdateDialog dialog;

    ExitCallbackAction(UpdateDialog host) {
        super();
        dialog = host;
    }

    @Override
    public void onConfirm() {
        dialog.listener.onChoice(1);
    }
};
