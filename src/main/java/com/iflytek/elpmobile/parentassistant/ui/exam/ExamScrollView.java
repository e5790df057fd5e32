/*
 * A ScrollView that passes every scroll offset change to one optional listener and does not react
 * to child focus requests.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 成绩报告单滚动视图
 *
 */
public class ExamScrollView extends ScrollView {

    private OnScrollChangedListener scrollListener;
    /**
     * 滚动状态监听回调接口
     */
    public static interface OnScrollChangedListener {
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public ExamScrollView(Context context) {
        super(context);
    }

    public ExamScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without calling super, a child taking focus does not make this view scroll to bring it into
     * sight.
     */
    @Override
    public void requestChildFocus(View child, View focused) {

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is called after the base handling, with the new and previous offsets in
        // pixels.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    /**
     * Only one listener is held; a later call replaces it and null removes it.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }
}
