/*
 * Back-key handler for dialogs: dismisses the dialog, releases the ManagerRegistry singleton and
 * consumes the event by returning true; other keys return false and keep their normal handling.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;

final class ExitOnBackKeyListener implements DialogInterface.OnKeyListener {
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
