/*
 * Runnable whose only job is calling requestLayout on its MyHorizontalListView, so a relayout can
 * be posted for later.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

/**
 * 请求重新布局横向listview
 */
class HorizontalListLayoutRunnable implements Runnable{

    HorizontalListLayoutRunnable(MyHorizontalListView view){
        listView=view;
    }

    final MyHorizontalListView listView;

    @Override
    public void run() {
        listView.requestLayout();
    }
}
