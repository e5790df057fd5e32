/*
 * Click listener that closes the held RegisterActivity by calling finish on every click.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	BackClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
