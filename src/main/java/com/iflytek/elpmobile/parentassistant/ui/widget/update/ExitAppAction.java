/*
 * Callback for the second button of the forced-update dialog. On confirm it releases the
 * ManagerRegistry singleton and never notifies the dialog listener.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class ExitAppAction extends DialogUtils.DialogCallback {
    final UpdateDialog dialog;
    
    ExitAppAction(UpdateDialog host) {
        super();
        dialog = host;
    }
    
    @Override
    public void onConfirm() {
        // 结束应用
        ManagerRegistry.getInstance().release();
    }
};
