/*
 * Click handler for the first tab of NewLearningDynamicsActivity. It always turns off the list's
 * pull gestures, even on a repeat click, and switches to tab 0 only when another tab is current.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;

class DynamicsTab0ClickListener implements View.OnClickListener {
    final NewLearningDynamicsActivity activity;

    DynamicsTab0ClickListener(NewLearningDynamicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.list.setMode(DropdownFreshView.DropMode.DISABLE);
        if (activity.mCurrTabIndex != 0) {
            activity.onTabChanged(0, view);
        }
    }
}
