/*
 * Handles the submit button of the report dialog: it reads the typed text and either warns that it
 * is missing or sends the report for the row and closes the dialog.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.adapter;

import android.content.DialogInterface;

import com.iflytek.elpmobile.parentassistant.ui.forum.view.AccuseDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class ReportConfirmListener implements DialogInterface.OnClickListener {

	final ThreadListAdapter.ReportMenuListener menuListener;
	final AccuseDialog.Builder reportDialog;
	/**
	 * The row's holder; its position is read only when submitting, not when the dialog opened.
	 */
	final ThreadListAdapter.ViewHolder holder;

	ReportConfirmListener(ThreadListAdapter.ReportMenuListener menuListener,
			AccuseDialog.Builder reportDialog, ThreadListAdapter.ViewHolder holder) {
		this.menuListener = menuListener;
		this.reportDialog = reportDialog;
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = reportDialog.getAccuseText();
		// With no text the dialog stays open, so the user can type and press submit again.
		if (text == null) {
			ToastUtils.showText(menuListener.adapter.context, "请输入举报内容", 1);
		} else {
			menuListener.adapter.sendReport(holder, text);
			dialog.dismiss();
		}
	}

}
