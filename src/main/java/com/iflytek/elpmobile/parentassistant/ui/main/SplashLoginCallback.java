/*
 * Handles the splash screen's login result. Success stores the returned user info and calls
 * fetchUserInfo. Failure posts message 1, which SplashHandler then routes as code 1.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import com.iflytek.elpmobile.parentassistant.model.CustomUserInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

class SplashLoginCallback implements Callbacks.ObjectCallback {

    final SplashActivity activity;

    SplashLoginCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        GlobalVariables.setUserInfo((CustomUserInfo) obj);
        activity.fetchUserInfo();
    }

    @Override
    public void onFailure(int what, String message) {
        activity.handler.sendEmptyMessage(1);
    }
}
