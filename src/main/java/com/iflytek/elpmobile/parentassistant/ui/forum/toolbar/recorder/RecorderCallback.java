/*
 * Passes Mp3Recorder events to a RecordController. Volume is stored and announced as message 202
 * (MSG_VOLUME). A failure cancels the recorder, dismisses the dialog after a second and posts 204
 * (MSG_FAILED).
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.recorder;

import android.os.Handler;

class RecorderCallback implements Mp3Recorder.RecordListener {
    final RecordController controller;

    RecorderCallback(RecordController controller) {
        this.controller = controller;
    }

    @Override
    public void onVolumeChanged(int volume) {
        this.controller.volume = volume;
        this.controller.handler.sendEmptyMessage(202);
    }

    @Override
    public void onRecordFailed() {
        this.controller.cancelRecording();
        new Handler().postDelayed(new DismissRunnable(this),
                1000L);
        this.controller.handler.sendEmptyMessage(204);
    }
}
