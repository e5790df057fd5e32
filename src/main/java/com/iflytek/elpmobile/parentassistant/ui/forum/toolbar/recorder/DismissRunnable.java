/*
 * Dismisses the recording dialog of the controller that owns a RecorderCallback; it is posted one
 * second after a recording fails.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.recorder;

class DismissRunnable implements Runnable {
    final RecorderCallback callback;

    DismissRunnable(RecorderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.controller.recordingDialog.dismiss();
    }
}
