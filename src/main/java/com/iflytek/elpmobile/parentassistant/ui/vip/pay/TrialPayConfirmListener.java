/*
 * A dialog button listener that first dismisses the dialog and then starts the fragment's payment
 * flow through goPay.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.content.DialogInterface;

class TrialPayConfirmListener implements DialogInterface.OnClickListener {
    final GetTrialFragment fragment;

    TrialPayConfirmListener(GetTrialFragment getTrialFragment) {
        this.fragment = getTrialFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.goPay();
    }
}
