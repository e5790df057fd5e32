/*
 * Runnable that makes its view clickable again; ClickGuard posts it after a delay.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post;

import android.view.View;

final class ViewEnabler implements Runnable {
	ViewEnabler(View v) {
		this.v = v;
	}
	
	final View v;
	@Override
	public void run() {
		v.setClickable(true);
	}
}
