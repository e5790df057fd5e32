/*
 * Dialog callback for RegisterActivity whose onConfirm takes no action, so confirming triggers
 * nothing further.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class CancelDialogAction extends DialogUtils.DialogCallback {
	final RegisterActivity activity;

	CancelDialogAction(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
	}
}
