/*
 * On the back key, dismisses the dialog and calls release on the ManagerRegistry singleton,
 * returning true to consume the key; any other key returns false for default handling.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;

final class ExitOnBackDismissListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();

            ManagerRegistry.getInstance().release();
            return true;

        }
        return false;
    }
}
