/*
 * Reacts to adapter notifications for a MyHorizontalListView: onChanged sets its dataChanged flag
 * under the view's lock, and onInvalidated calls reset; both then invalidate the view and request
 * a new layout.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {
    final MyHorizontalListView listView;

    HorizontalListDataObserver(MyHorizontalListView view) {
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
