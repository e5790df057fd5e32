/*
 * A ScrollView that reports each scroll position change to one optional listener, passing itself
 * with the new and old positions.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
	
	/**
	 * 滚动监听事件
	 */
    private OnScrollListener l = null;
	
	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ObservableScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 设置滚动监听事件
	 * @param l
	 */
	public void setOnScrollListener(OnScrollListener l){
		this.l = l;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The listener is called after the ScrollView has handled the change; with no listener
		// set, only the default behavior runs.
		super.onScrollChanged(l, t, oldl, oldt);
		if(this.l != null){
			this.l.onScrollChanged2(this, l, t, oldl, oldt);
		}
	}
	
	/**
	 * 自定义滚动监听接口
	 */
	public interface OnScrollListener{
		void onScrollChanged2(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
	}
}
