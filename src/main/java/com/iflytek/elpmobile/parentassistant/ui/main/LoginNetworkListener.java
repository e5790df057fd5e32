package com.iflytek.elpmobile.parentassistant.ui.main;

import com.iflytek.elpmobile.parentassistant.utils.ChildInfoHelper;

/**
 * Retry and cancel both dismiss the loading indicator and go on to the main screen.
 */
class LoginNetworkListener implements ChildInfoHelper.ActivityLifecycleListener {

    final LoginActivity activity;

    LoginNetworkListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.dismissLoading();
        activity.enterMain();
    }

    @Override
    public void onCancel() {
        activity.dismissLoading();
        activity.enterMain();
    }
}
