/*
 * Lets a ViewPager sit inside a ScrollView by measuring each attached page at its natural height
 * and taking the tallest. Callers can also turn off swipe paging with setScrollble.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 放在ScrollView中的ViewPager：高度取最高的页面，可关闭手势翻页
 */
public class OnMeasureViewPager extends ViewPager {

    /**
     * 是否允许手势翻页
     */
    private boolean scrollble = true;

    public OnMeasureViewPager(Context context) {
        super(context);
    }

    public OnMeasureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 按内容测量每个页面，取最高者作为自身高度
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height lets each page report its full content height instead of being
            // limited by the parent's constraint.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (child.getMeasuredHeight() > height) {
                height = child.getMeasuredHeight();
            }
        }
        // Only pages currently attached as children are measured, so the pager's height can change
        // as pages are created or destroyed during swiping.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, both touch methods return false, so the pager neither takes touches
        // from its children nor pages on a drag; setCurrentItem still changes pages from code.
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }
}
