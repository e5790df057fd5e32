/*
 * Relays scroll-direction messages to the owning list view's scroll listener: what code 1001 calls
 * onScrollDown, 1002 calls onScrollUp, and any other code is ignored.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.os.Handler;
import android.os.Message;

class TalkbarHandler extends Handler
{
    final TalkbarListView listView;
    TalkbarHandler(TalkbarListView listView){
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                listView.scrollListener.onScrollDown();
                break;
            case 1002:
                listView.scrollListener.onScrollUp();
                break;
        }
    }
}
