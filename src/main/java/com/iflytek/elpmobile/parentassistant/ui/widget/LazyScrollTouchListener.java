/*
 * On finger lift, queues message 1 on the scroll view's handler to run 200 ms later; it returns
 * false so the scroll view still receives the touch.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class LazyScrollTouchListener implements View.OnTouchListener {



    LazyScrollTouchListener(MyLazyScrollView view){
        scrollView=view;
    }

    final MyLazyScrollView scrollView;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Nothing is queued until both the content view and the scroll listener are set,
                // since the handler reads contentView.
                if (scrollView.contentView != null && scrollView.onScrollListener != null) {
                    scrollView.handler.sendMessageDelayed(scrollView.handler
                            .obtainMessage(1), 200);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
