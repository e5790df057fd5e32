/*
 * Waits for the text view's layout, then sets its image width limit and starts loading the HTML.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final HtmlTextView textView;
	final String html;

	LayoutReadyListener(HtmlTextView htmlTextView, String str) {
		textView = htmlTextView;
		html = str;
	}

	public void onGlobalLayout() {
		// Removed first so that later layout passes do not parse the HTML again.
		textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// 初始化可容纳的显示宽度
		textView.maxImageWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
		// 默认尽快显示解析出来的文本
		textView.setText("");
		textView.loadHtmlAsync(html);
	}
}
