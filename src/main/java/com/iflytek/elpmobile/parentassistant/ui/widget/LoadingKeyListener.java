/*
 * Passes back-key events on the loading dialog to LoadingDialog's cancelListener when one is set,
 * then returns false so the dialog still applies its own back handling, such as cancelling when it
 * is cancelable.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoadingKeyListener implements DialogInterface.OnKeyListener{

    LoadingKeyListener(LoadingDialog loadingDialog){
        this.loadingDialog=loadingDialog;
    }

    final LoadingDialog loadingDialog;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        if (loadingDialog.cancelListener != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                loadingDialog.cancelListener.onCancel();
            }
        }
        return false;
    }
}
