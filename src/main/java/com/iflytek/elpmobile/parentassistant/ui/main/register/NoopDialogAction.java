/*
 * Dialog callback for RegisterActivity whose onConfirm does nothing, so confirming has no effect
 * beyond the dialog itself.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class NoopDialogAction extends DialogUtils.DialogCallback {
	final RegisterActivity activity;

	NoopDialogAction(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
	}
}
