/*
 * Message handler tied to a ChildListActivity that adds no handling of its own and passes each
 * message to the base Handler.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.os.Handler;
import android.os.Message;

class ChildListHandler extends Handler {
    final ChildListActivity activity;

    ChildListHandler(ChildListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
