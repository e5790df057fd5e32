/*
 * Closes the dialog on a right-button tap and then calls onConfirm on the callback passed for that
 * button, so DialogUtils routes its cancel callbacks through onConfirm too.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.view.View;

class DialogRightClickListener implements View.OnClickListener{

    DialogRightClickListener(DialogUtils.CustomAlertDialog dialog,DialogUtils.DialogCallback callback){
        this.dialog=dialog;
        this.callback=callback;
    }

    final DialogUtils.CustomAlertDialog dialog;
    final DialogUtils.DialogCallback callback;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
