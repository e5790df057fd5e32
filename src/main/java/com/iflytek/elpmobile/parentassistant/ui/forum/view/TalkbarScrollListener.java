/*
 * Watches a TalkbarListView's scrolling and turns it into up and down messages for the list's
 * handler, using the list's scrollOffset field as shared state to remember the last first visible
 * row.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.os.Message;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * ListView滚动监听类
 */
class TalkbarScrollListener implements OnScrollListener
{
    final TalkbarListView listView;
    TalkbarScrollListener(TalkbarListView listView){
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // At the top row, 1002 is handled at once by a direct handleMessage call rather than being
        // queued.
        if (listView.getFirstVisiblePosition() == 0)
        {
            Message msg = new Message();
            msg.what = 1002;
            listView.handler.handleMessage(msg);
        }
        switch (scrollState)
        {
            case OnScrollListener.SCROLL_STATE_IDLE:
                Message msg = new Message();
                msg.what = 1002;
                // When scrolling stops, 1002 is queued to run 7000 ms later.
                listView.handler.sendMessageDelayed(msg, 7000);
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {
        // Only moving further down the list fires; row 0 never does, and offset 3 followed by
        // first row 5 fires 1001.
        if (firstVisibleItem > 0 && firstVisibleItem > listView.scrollOffset) {
            Message msg = new Message();
            msg.what = 1001;
            listView.handler.handleMessage(msg);
        }
        listView.scrollOffset = firstVisibleItem;
    }
}
