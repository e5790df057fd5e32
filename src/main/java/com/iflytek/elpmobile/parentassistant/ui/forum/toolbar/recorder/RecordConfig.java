/*
 * Capture defaults; PcmRecorder uses BUFFER_FRAMES to size its AudioRecord buffer to ten frames.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.recorder;

public class RecordConfig {
    public static final int SAMPLE_RATE = 16000;
    public static final short BIT_DEPTH = 16;
    public static final int BUFFER_FRAMES = 10;
    public static final int FRAME_MS = 20;
    public static final short CHANNELS = 1;
}
