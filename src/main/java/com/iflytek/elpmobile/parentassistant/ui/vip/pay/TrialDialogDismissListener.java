/*
 * A dialog button listener that dismisses the dialog on any button press, whatever value which
 * holds.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.content.DialogInterface;

class TrialDialogDismissListener implements DialogInterface.OnClickListener {
    final GetTrialFragment fragment;

    TrialDialogDismissListener(GetTrialFragment getTrialFragment) {
        this.fragment = getTrialFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
