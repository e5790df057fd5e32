package com.iflytek.elpmobile.parentassistant.ui.main;

import com.iflytek.elpmobile.parentassistant.utils.ChildInfoHelper;

/**
 * Loaded or failed, both dismiss the loading indicator and go on to the main screen.
 */
class LoginNetworkListener implements ChildInfoHelper.ActivityLifecycleListener {

    final LoginActivity activity;

    LoginNetworkListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {
        activity.dismissLoading();
        activity.enterMain();
    }

    @Override
    public void onPause() {
        activity.dismissLoading();
        activity.enterMain();
    }
}
