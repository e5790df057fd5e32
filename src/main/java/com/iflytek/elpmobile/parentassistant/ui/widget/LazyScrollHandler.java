/*
 * Handles message 1, queued by LazyScrollTouchListener after a touch ends, by checking where
 * MyLazyScrollView's content stands and telling its scroll listener whether it reached the bottom,
 * the top, or lies in between.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.os.Handler;
import android.os.Message;

class LazyScrollHandler extends Handler {

    LazyScrollHandler(MyLazyScrollView view){
        scrollView=view;
    }

    final MyLazyScrollView scrollView;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Bottom is tested first: when content height is at most scrollY plus view height,
                // e.g. 800 <= 0 + 900 for short content, onScrollToBottom fires even at scroll 0.
                if (scrollView.contentView.getMeasuredHeight() <= scrollView.getScrollY()
                        + scrollView.getHeight()) {
                    if (scrollView.onScrollListener != null) {
                        scrollView.onScrollListener.onScrollToBottom();
                    }
                } else if (scrollView.getScrollY() == 0) {
                    if (scrollView.onScrollListener != null) {
                        scrollView.onScrollListener.onScrollToTop();
                    }
                } else {
                    if (scrollView.onScrollListener != null) {
                        scrollView.onScrollListener.onScrolling();
                    }
                }
                break;

            default:
                break;
        }
    }
}
