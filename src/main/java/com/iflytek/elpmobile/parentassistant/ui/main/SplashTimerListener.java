/*
 * Dialog callback whose confirm posts message 0 to the splash handler, which SplashHandler then
 * routes as code 0.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class SplashTimerListener extends DialogUtils.DialogCallback {

    final SplashActivity activity;

    SplashTimerListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.handler.sendEmptyMessage(0);
    }
}
