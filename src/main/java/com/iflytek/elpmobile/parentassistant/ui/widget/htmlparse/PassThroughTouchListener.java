/*
 * Touch listener for the text view that never consumes events; returning false leaves each one to
 * the view's own handling.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {

	final HtmlTextView textView;

	PassThroughTouchListener(HtmlTextView htmlTextView)
    {
        textView = htmlTextView;
    }

	// 不消费触摸事件
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
