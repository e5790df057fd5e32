/*
 * Dialog button listener that closes the dialog that raised the click, whatever button index it
 * receives.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final PostDetailActivity.ReportMenuListener menuListener;

    DialogDismissListener(PostDetailActivity.ReportMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
