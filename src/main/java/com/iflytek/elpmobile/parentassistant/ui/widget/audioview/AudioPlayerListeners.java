/*
 * Holds the three callback interfaces that AudioPlayer calls. For onStart, the argument is the
 * newly started player, not the listener's own.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.audioview;

/**
 * AudioPlayer 的回调
 */
public class AudioPlayerListeners {

    /**
     * 另一个 AudioPlayer 开始播放，本播放器的声音已被停下（同一时间只播放一段声音）
     */
    public interface OnStartListener {
        /**
         * @param audioPlayer 开始播放的那个播放器
         */
        void onStart(AudioPlayer audioPlayer);
    }

    /**
     * 播放失败
     */
    public interface OnErrorListener {
        void onError(AudioPlayer audioPlayer);
    }

    /**
     * 播放到了结尾
     */
    public interface OnCompletionListener {
        void onCompletion(AudioPlayer audioPlayer);
    }
}
