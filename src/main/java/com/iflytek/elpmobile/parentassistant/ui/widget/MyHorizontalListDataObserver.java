/*
 * Keeps a MyHorizontalListView in step with its adapter: a change sets dataChanged under the
 * view's lock, an invalidation calls reset, and both then redraw and request a layout.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.database.DataSetObserver;

class MyHorizontalListDataObserver extends DataSetObserver {
    final MyHorizontalListView listView;

    MyHorizontalListDataObserver(MyHorizontalListView view) {
        listView = view;
    }

    @Override
    public void onChanged() {
        synchronized (listView) {
            listView.dataChanged = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
