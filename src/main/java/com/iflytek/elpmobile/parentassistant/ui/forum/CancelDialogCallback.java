/*
 * Confirm handler for the post editor's exit dialog. On confirm it finishes the activity and then
 * asks the activity's toolbar to show its tools panel.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class CancelDialogCallback extends DialogUtils.DialogCallback {
    final SendPostActivity activity;

    CancelDialogCallback(SendPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
        activity.toolbar.showToolsPanel();
    }
}
