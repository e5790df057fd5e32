/*
 * Posted to make its MyHorizontalListView call requestLayout later, outside the current pass.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

/**
 * 请求重新布局横向listview
 */
class MyHorizontalListLayoutRunnable implements Runnable {

    MyHorizontalListLayoutRunnable(MyHorizontalListView view) {
        listView = view;
    }

    final MyHorizontalListView listView;

    @Override
    public void run() {
        listView.requestLayout();
    }
}
