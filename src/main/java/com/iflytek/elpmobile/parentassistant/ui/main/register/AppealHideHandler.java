/*
 * Hides AppealActivity's floatHint whenever a message reaches this handler.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hides the warning view when a message arrives.
 */
class AppealHideHandler extends Handler {

    private final AppealActivity activity;

    AppealHideHandler(AppealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message's what and obj are ignored, so every message, delayed or not, hides the
        // hint.
        activity.floatHint.setVisibility(View.GONE);
    }
}
