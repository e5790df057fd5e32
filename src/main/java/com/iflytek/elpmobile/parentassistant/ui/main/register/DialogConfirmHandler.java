/*
 * HintDialog confirm listener that calls goToRegister(true) on the held RedisterAndLoginActivity
 * when the user confirms.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

class DialogConfirmHandler implements HintDialog.ConfirmListener {
	final RedisterAndLoginActivity activity;

	DialogConfirmHandler(RedisterAndLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.goToRegister(true);
	}
}
