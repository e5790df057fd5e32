/*
 * Confirm-button listener for the report dialog. It reads the typed text from the dialog builder
 * and sends it through the detail activity, closing the dialog only once a send has started.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.content.DialogInterface;

import com.iflytek.elpmobile.parentassistant.ui.forum.view.AccuseDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class ReportConfirmListener implements DialogInterface.OnClickListener {
    final PostDetailActivity.ReportMenuListener menuListener;
    final AccuseDialog.Builder builder;

    ReportConfirmListener(PostDetailActivity.ReportMenuListener menuListener, AccuseDialog.Builder builder) {
        this.menuListener = menuListener;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String reportContent = builder.getAccuseText();
        // A null text keeps the dialog open and shows a prompt toast instead of sending.
        if (reportContent == null) {
            ToastUtils.showText(menuListener.activity.mContext, "请输入举报内容", 1);
        } else {
            menuListener.activity.sendComment(reportContent);
            dialogInterface.dismiss();
        }
    }
}
