/*
 * Closes the report dialog when its cancel button is pressed, without sending anything.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.adapter;

import android.content.DialogInterface;

class ReportCancelListener implements DialogInterface.OnClickListener {

	final ThreadListAdapter.ReportMenuListener holder;

	ReportCancelListener(ThreadListAdapter.ReportMenuListener holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
