/*
 * Passes each message's what code to navigateTo, or to showGuidePage when isVersionChanged is
 * true. The same code reaches either path.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!activity.isVersionChanged()) {
            activity.navigateTo(msg.what);
        } else {
            activity.showGuidePage(msg.what);
        }
    }
}
