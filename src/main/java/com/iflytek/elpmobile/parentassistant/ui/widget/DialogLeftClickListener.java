/*
 * Dismisses the given CustomAlertDialog when the left button is tapped, then calls onConfirm on
 * the callback if one was supplied; a null callback only closes the dialog.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.view.View;

class DialogLeftClickListener implements View.OnClickListener{

    DialogLeftClickListener(DialogUtils.CustomAlertDialog dialog,DialogUtils.DialogCallback callback){
        this.dialog=dialog;
        this.callback=callback;
    }

    final DialogUtils.CustomAlertDialog dialog;
    final DialogUtils.DialogCallback callback;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
