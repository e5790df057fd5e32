/*
 * Text watcher for RedisterAndLoginActivity that empties the activity's codeEdit field whenever
 * the watched text changes.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.text.Editable;
import android.text.TextWatcher;

class ClearStatusWatcher implements TextWatcher {
	final RedisterAndLoginActivity activity;

	ClearStatusWatcher(RedisterAndLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This runs on every change, even a single typed or deleted character, so any edit wipes
		// the code already entered.
		activity.codeEdit.setText("");
	}
}
