/*
 * ViewPager whose finger paging can be switched off with setNoScroll(true). While it is off, both
 * interception and touch handling return false, so gestures go to children or parents, while
 * setCurrentItem still changes pages.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止手指左右滑动翻页的 ViewPager；禁止后只能用 setCurrentItem 切换
 */
public class MyViewPager extends ViewPager {

    /**
     * Defaults to false, so swiping works until it is switched off.
     */
    private boolean noScroll = false;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
