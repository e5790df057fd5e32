/*
 * Passes AudioRecord periodic position notifications to a PcmRecorder, which reads one byte frame
 * for its listener; marker events are ignored.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.recorder;

import android.media.AudioRecord;

class PositionListener implements AudioRecord.OnRecordPositionUpdateListener {
    final PcmRecorder recorder;

    PositionListener(PcmRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        this.recorder.readBytes();
    }
}
