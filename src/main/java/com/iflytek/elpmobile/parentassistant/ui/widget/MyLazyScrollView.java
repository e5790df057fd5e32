/*
 * A ScrollView that, once attach() is called, installs a touch listener and a handler, both built
 * with this view. The ScrollListener, handler and content view sit in package-visible fields.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MyLazyScrollView extends ScrollView {

	@SuppressWarnings("unused")
	private static final String TAG = "MyLazyScrollView";

	ScrollListener onScrollListener;
	Handler handler;
	View contentView;

	View.OnTouchListener touchListener = new LazyScrollTouchListener(this);

	public MyLazyScrollView(Context context) {
		super(context);
	}

	public MyLazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * These two overrides make the protected View methods public without changing their values.
	 */
	@Override
	public int computeVerticalScrollRange()
	{
		return super.computeVerticalScrollRange();
	}
	
	@Override
	public int computeVerticalScrollOffset()
	{
		return super.computeVerticalScrollOffset();
	}

	private void attachListeners() {
		setOnTouchListener(touchListener);
		handler = new LazyScrollHandler(this);
	}

	/**
	 * Does nothing if no child exists yet, so call it after the content has been added.
	 */
	public void attach() {
		contentView = getChildAt(0);
		if (contentView != null) {
			attachListeners();
		}
	}

	public static interface ScrollListener {
		void onScrollToTop();
		void onScrollToBottom();
		void onScrolling();
	}
	
	public void setScrollListener(ScrollListener scrollListener) {
		this.onScrollListener = scrollListener;
	}
}
