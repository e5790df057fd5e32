/*
 * Handler bound to MainActivity that passes each message unchanged to the base Handler.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
