/*
 * Wraps one MediaPlayerHandler, created lazily and shared by every instance through static fields,
 * with sCurrent recording which instance is using it. play takes ownership, tells the previous
 * owner through its OnStartListener, and then starts the source. stop, pause, resume and reset act
 * only while this instance is sCurrent. Status changes from the handler arrive in onStatusChanged
 * and are passed on to the error and completion listeners.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.audioview;

import android.content.Context;

import com.iflytek.elpmobile.parentassistant.utils.media.MediaPlayerHandler;

/**
 * 声音播放器。所有 AudioPlayer 共用一个 MediaPlayerHandler，同一时间只有一个在播放：
 * 开始播放时，之前在播放的那个被停下，并经它的 OnStartListener 得知是谁开始了播放。
 */
public class AudioPlayer implements MediaPlayerHandler.PlaybackListener {

    private static MediaPlayerHandler sHandler;
    /** 正在使用 sHandler 的播放器 */
    private static AudioPlayer sCurrent;

    private AudioPlayerListeners.OnStartListener onStartListener;
    private AudioPlayerListeners.OnErrorListener onErrorListener;
    private AudioPlayerListeners.OnCompletionListener onCompletionListener;

    public void setOnStartListener(AudioPlayerListeners.OnStartListener listener) {
        onStartListener = listener;
    }

    public void setOnErrorListener(AudioPlayerListeners.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(AudioPlayerListeners.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /**
     * 播放 source（按 type 解释为网络地址、SD 卡路径或 assets 中的文件）；准备失败时回调 OnErrorListener
     */
    public void play(Context context, MediaPlayerHandler.PlayType type, String source) {
        if (sHandler == null) {
            // The handler is static and outlives its callers, so it holds the application context
            // rather than the caller's.
            sHandler = new MediaPlayerHandler(context.getApplicationContext());
        }
        AudioPlayer previous = sCurrent;
        // sCurrent is switched before the previous owner's callback runs, so that owner's stop
        // finds it is no longer current and leaves the handler alone.
        sCurrent = this;
        // 换监听者时 MediaPlayerHandler 先停下之前的播放
        sHandler.setListener(this);
        // Playing again on the same instance does not notify itself.
        if (previous != null && previous != this && previous.onStartListener != null) {
            previous.onStartListener.onStart(this);
        }
        sHandler.play(type, source);
    }

    public void stop() {
        if (sCurrent == this) {
            sHandler.stop();
            // Cleared only when this instance owned the handler, so a stale stop cannot halt
            // another player.
            sCurrent = null;
        }
    }

    public void pause() {
        if (sCurrent == this) {
            sHandler.pause();
        }
    }

    public void resume() {
        if (sCurrent == this) {
            sHandler.resume();
        }
    }

    /**
     * 释放本播放器占用的 MediaPlayer，之后可以重新 play
     */
    public void reset() {
        if (sCurrent == this) {
            sCurrent = null;
            sHandler.release();
        }
    }

    @Override
    public void onStatusChanged(MediaPlayerHandler.MediaPlayerStatus status, Object data) {
        switch (status) {
            // RangePlayEnd counts as completion, and every other status is ignored.
            case Error:
                if (onErrorListener != null) {
                    onErrorListener.onError(this);
                }
                break;
            case Completion:
            case RangePlayEnd:
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(int progress, long msc) {
        // 不显示进度
    }
}
