/*
 * ListView that holds a ScrollStateListener and a TalkbarHandler, which each constructor creates.
 * setScrollListener only stores the listener. Scrolling is observed only after
 * attachScrollListener installs a TalkbarScrollListener built on this view. handler,
 * scrollListener and scrollOffset are package-private, so same-package classes can reach them.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ListView;

@SuppressLint("HandlerLeak")
public class TalkbarListView extends ListView {

    /**
     * Receives the scroll direction; ListScrollListener uses it to show or hide the return-to-top
     * view.
     */
    public interface ScrollStateListener {
        public void onScrollUp();

        public void onScrollDown();
    }

    Handler handler = null;
    ScrollStateListener scrollListener;
    int scrollOffset;
    private final int msgShowFooter = 1001;
    private final int msgHideFooter = 1002;

    public TalkbarListView(Context context) {
        super(context);
        handler = new TalkbarHandler(this);
    }

    public TalkbarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new TalkbarHandler(this);
    }

    public TalkbarListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new TalkbarHandler(this);
    }

    public void setScrollListener(ScrollStateListener listener) {
        this.scrollListener = listener;
    }

    public void attachScrollListener() {
        // Replaces any OnScrollListener set earlier, since a ListView keeps only one.
        this.setOnScrollListener(new TalkbarScrollListener(this));
    }
}
