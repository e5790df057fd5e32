/*
 * Update-check callback for the splash screen. An error, no update, any choice or a cancel each go
 * on to checkLoginAndGo, so startup continues after all four outcomes.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import com.iflytek.elpmobile.parentassistant.ui.widget.update.UpdateCallback;
import com.iflytek.elpmobile.parentassistant.ui.widget.update.UpdateInfo;

class SplashUpdateListener implements UpdateCallback {

    final SplashActivity activity;

    SplashUpdateListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateAvailable(UpdateInfo updateInfo) {
    }

    @Override
    public void onError(String message) {
        activity.checkLoginAndGo();
    }

    @Override
    public void onNoUpdate() {
        activity.checkLoginAndGo();
    }

    @Override
    public void onChoice(int choice) {
        // The choice value is not inspected.
        activity.checkLoginAndGo();
    }

    @Override
    public void onCancel() {
        activity.checkLoginAndGo();
    }
}
