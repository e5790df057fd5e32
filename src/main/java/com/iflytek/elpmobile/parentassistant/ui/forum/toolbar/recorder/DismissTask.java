/*
 * Dismisses the controller's recording dialog; stopRecording posts it two seconds after a
 * too-short recording.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.recorder;

class DismissTask implements Runnable {
    final RecordController controller;

    DismissTask(RecordController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.recordingDialog.dismiss();
    }
}
