/*
 * Receives messages from the SMS observer and copies any non-null obj, converted to a string, into
 * ReplaceMobileActivity's code field.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.os.Handler;
import android.os.Message;

class VerCodeHandler extends Handler {
    final ReplaceMobileActivity activity;
    VerCodeHandler(ReplaceMobileActivity replaceMobileActivity){
        this.activity = replaceMobileActivity;
    }
    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            activity.verCodeEdit.setText(msg.obj + "");
        }
    }
}
