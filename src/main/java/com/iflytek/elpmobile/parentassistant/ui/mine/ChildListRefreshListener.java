/*
 * Lifecycle listener for ChildInfoHelper that hides the ChildListActivity loading indicator on
 * both resume and pause, so no spinner is left showing either way.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import com.iflytek.elpmobile.parentassistant.utils.ChildInfoHelper;

class ChildListRefreshListener implements ChildInfoHelper.ActivityLifecycleListener {
    final ChildListActivity activity;

    ChildListRefreshListener(ChildListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {
        activity.dismissLoading();
    }

    @Override
    public void onPause() {
        activity.dismissLoading();
    }
}
