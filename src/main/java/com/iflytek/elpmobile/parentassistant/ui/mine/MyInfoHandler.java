/*
 * A Handler tied to a MyInfoActivity; it passes every message to the base Handler without acting
 * on it.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.os.Handler;
import android.os.Message;

class MyInfoHandler extends Handler {
    final MyInfoActivity activity;
    MyInfoHandler(MyInfoActivity myInfoActivity){
        this.activity = myInfoActivity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
