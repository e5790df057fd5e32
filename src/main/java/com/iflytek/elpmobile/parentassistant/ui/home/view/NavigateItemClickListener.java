/*
 * Click listener built for one navigation item with a fixed index. A click forwards that index to
 * the StudyNavigateListView's navigationListener, and the click is ignored while no listener is
 * set.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.view.View;

class NavigateItemClickListener implements View.OnClickListener {
    final StudyNavigateListView outer;
    final int curIndex;

    NavigateItemClickListener(StudyNavigateListView outer, int index) {
        this.outer = outer;
        curIndex = index;
    }

    @Override
    public void onClick(View v) {
        if (outer.navigationListener != null) {
            outer.navigationListener.onNavigationViewItemClick(curIndex);
        }
    }
}
