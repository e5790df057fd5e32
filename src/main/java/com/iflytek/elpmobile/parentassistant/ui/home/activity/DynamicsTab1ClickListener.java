/*
 * Click handler for the second tab. It enables every pull mode on the list on each click, even
 * when tab 1 is already shown, then calls onTabChanged only if the current index differs.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;

class DynamicsTab1ClickListener implements View.OnClickListener {
    final NewLearningDynamicsActivity activity;

    DynamicsTab1ClickListener(NewLearningDynamicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.list.setMode(DropdownFreshView.DropMode.ALL);
        if (activity.mCurrTabIndex != 1) {
            activity.onTabChanged(1, view);
        }
    }
}
