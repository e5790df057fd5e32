/*
 * Receives each captured PCM frame along with its count of valid samples or bytes.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.recorder;

public interface PcmListener {
    void onPcmBytes(byte[] buffer, int length);

    void onPcmShorts(short[] buffer, int length);
}
