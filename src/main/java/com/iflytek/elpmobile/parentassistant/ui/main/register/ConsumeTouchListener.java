/*
 * Touch listener that returns true for every event, so the view it is attached to consumes all
 * touches and none reach the views beneath.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final RegisterActivity activity;

	ConsumeTouchListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// 全屏禁止点击
		return true;
	}
}
