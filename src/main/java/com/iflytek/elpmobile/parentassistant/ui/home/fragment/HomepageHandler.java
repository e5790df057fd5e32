/*
 * Handler that runs HomepageFragment's view updates on its own thread: code 1001 calls initBanner,
 * 1002 calls initHotThread, and 1003 calls initRemindInfo; any other code changes nothing here.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import android.os.Handler;
import android.os.Message;

class HomepageHandler extends Handler {
    final HomepageFragment fragment;

    HomepageHandler(HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                fragment.initBanner();
                break;
            case 1002:
                fragment.initHotThread();
                break;
            case 1003:
                fragment.initRemindInfo();
                break;
        }
        super.handleMessage(msg);
    }
}
