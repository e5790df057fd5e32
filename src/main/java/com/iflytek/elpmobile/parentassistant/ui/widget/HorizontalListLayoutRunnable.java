package com.iflytek.elpmobile.parentassistant.ui.widget;

/**
 * 请求重新布局横向listview
 */
class HorizontalListLayoutRunnable implements Runnable{

    /**
     * Posted to the view's queue so that requestLayout runs on a later message instead of during
     * the current layout pass.
     */
    HorizontalListLayoutRunnable(HorizontalListView view){
        listView=view;
    }

    final HorizontalListView listView;

    @Override
    public void run() {
        listView.requestLayout();
    }
}
