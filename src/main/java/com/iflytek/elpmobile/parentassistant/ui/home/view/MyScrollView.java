/*
 * ScrollView that leaves clearly horizontal drags to its children and reports on every scroll
 * change whether the last child's bottom edge has been reached, logging a track event when it has.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.iflytek.elpmobile.parentassistant.utils.OSUtils;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil;

public class MyScrollView extends ScrollView {
	private OnScrollEndListener scrollListener;
	
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean atTop = true;
	private boolean atBottom = false;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int y = (int) ev.getRawY();
		int x = (int) ev.getRawX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			downX = x;
			break;
		default:
			break;
		case MotionEvent.ACTION_MOVE:
			int dY = y - downY;     //移动的距离
			int dX = Math.abs(x - downX);
			// A move wider than 5 dp and wider than it is tall is not intercepted, so a
			// horizontally swiping child keeps the gesture.
			if(dX> OSUtils.dpToPx(5.0F) && dX > Math.abs(dY)){
				//横向移动大于纵向移动时不拦截，返回false
				return false;
			}
			return super.onInterceptTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	private int downY;
	private int downX;
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		View childAt = this.getChildAt(this.getChildCount()-1);
		// Distance from the viewport bottom to the last child's bottom: a child bottom of 2000,
		// height 800 and scrollY 1200 give 0, which counts as at bottom.
		int i = childAt.getBottom()-(this.getHeight()+ this.getScrollY());
		
		if(this.getScrollY() == 0){
			atTop = true;
		}else{
			atTop = false;
		}
		if(i == 0){
			EventLogUtil.logTrackEvent("readReport", "/appparent/report/end");
			atBottom = true;
		}else{
			atBottom = false;
			super.onScrollChanged(l, t, oldl, oldt);
		}
		// Called on every scroll change without a null check, so setScrollListener must be called
		// before the view can scroll.
		scrollListener.onBottomStateChanged(atBottom);
	}
	
	
	public void setScrollListener(OnScrollEndListener listener){
		this.scrollListener = listener;
	}
	
	/**
	 * 滚动到底部事件监听器
	 *
	 */
	public  interface OnScrollEndListener{
		public void onBottomStateChanged(boolean atBottom);
	}

}
