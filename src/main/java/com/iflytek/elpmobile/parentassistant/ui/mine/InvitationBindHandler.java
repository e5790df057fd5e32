/*
 * Message handler tied to an InvitationBindChildActivity that adds nothing of its own, passing
 * each message unchanged to the base Handler.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.os.Handler;
import android.os.Message;

class InvitationBindHandler extends Handler {
    final InvitationBindChildActivity activity;

    InvitationBindHandler(InvitationBindChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
