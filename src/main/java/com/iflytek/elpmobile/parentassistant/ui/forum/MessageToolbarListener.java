/*
 * Send callback for the message screen's toolbar. A successful send hides the toolbar entirely,
 * while a failed send changes nothing on screen.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view.ToolbarView;

class MessageToolbarListener implements ToolbarView.SendCallback {
    final MessageActivity activity;

    MessageToolbarListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendSucceeded(Object data) {
        activity.toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onSendFailed() {
    }
}
