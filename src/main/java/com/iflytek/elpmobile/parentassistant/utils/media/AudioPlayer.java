package com.iflytek.elpmobile.parentassistant.utils.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.net.Uri;
import android.os.Handler;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.Timer;

/**
 * 对 MediaPlayer 的包装：创建时即准备好数据源，播放期间由定时器每隔一段时间报告进度。
 * 进度和播放完成的回调投递到 setHandler 给出的 Handler 上执行（未设置时在定时器线程上执行）。
 */
public class AudioPlayer {

    /** 进度报告间隔（毫秒） */
    private static final long PROGRESS_PERIOD = 200;

    public interface CompletionListener {
        void onCompletion(AudioPlayer player);
    }

    public interface ProgressListener {
        /**
         * @param percent 已播放的百分比
         * @param msc     当前播放位置（毫秒）
         */
        void onProgress(AudioPlayer player, int percent, long msc);
    }

    private final MediaPlayer mediaPlayer;
    private Handler handler;
    private CompletionListener completionListener;
    private ProgressListener progressListener;
    private Timer timer;
    private boolean released;

    /**
     * Private, so an instance only comes from create and is always prepared.
     */
    private AudioPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The timer stops before the listener is told, so no further ticks are scheduled
                // after completion.
                stopTimer();
                dispatchCompletion();
            }
        });
    }

    /**
     * 播放文件描述符中从 offset 开始、长 length 字节的一段；准备失败时返回 null
     */
    public static AudioPlayer create(Context context, FileDescriptor fd, int offset, int length) {
        // On any failure the MediaPlayer is released here, so callers only have to handle a null
        // result.
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(fd, offset, length);
            mp.prepare();
            return new AudioPlayer(mp);
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
            return null;
        }
    }

    /**
     * 播放本地文件；length 大于 0 时只播放从 offset 开始的 length 字节；准备失败时返回 null
     */
    public static AudioPlayer create(Context context, String path, int offset, int length) {
        MediaPlayer mp = new MediaPlayer();
        FileInputStream in = null;
        try {
            // When length is 0 or less, the whole file is played by path and offset is ignored.
            if (length > 0) {
                in = new FileInputStream(path);
                mp.setDataSource(in.getFD(), offset, length);
            } else {
                mp.setDataSource(path);
            }
            mp.prepare();
            return new AudioPlayer(mp);
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
            return null;
        } finally {
            // The stream can be closed once setDataSource has returned, because MediaPlayer does
            // not need the caller's descriptor to stay open.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 播放 Uri（本地或网络），准备是同步的；准备失败时返回 null
     */
    public static AudioPlayer create(Context context, Uri uri) {
        // prepare blocks the calling thread, and for a network Uri it blocks until enough data is
        // buffered.
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(context, uri);
            mp.prepare();
            return new AudioPlayer(mp);
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
            return null;
        }
    }

    /**
     * Without a handler, progress callbacks run on the timer thread.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(listener);
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public synchronized void seekTo(int msec) {
        if (!released) {
            mediaPlayer.seekTo(msec);
        }
    }

    /**
     * Each start replaces the timer, so repeated calls do not stack progress reports.
     */
    public synchronized void start() {
        if (!released) {
            mediaPlayer.start();
            startTimer();
        }
    }

    /**
     * The timer stops even when nothing is playing or the player is already released.
     */
    public synchronized void pause() {
        if (!released && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        stopTimer();
    }

    /**
     * 从暂停处继续播放
     */
    public synchronized void resume() {
        // This is the same as start, because MediaPlayer.start continues from the paused position.
        start();
    }

    public synchronized void stop() {
        stopTimer();
        if (!released) {
            // stop throws IllegalStateException in states where it is not allowed; here it is
            // logged and ignored.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Safe to call more than once: the released flag turns later calls, and every other method,
     * into no-ops.
     */
    public synchronized void release() {
        stopTimer();
        if (!released) {
            mediaPlayer.release();
            released = true;
        }
    }

    public boolean isReleased() {
        return released;
    }

    public synchronized boolean isPlaying() {
        return !released && mediaPlayer.isPlaying();
    }

    /**
     * 当前播放位置（毫秒），已释放时为 0
     */
    public synchronized int getPosition() {
        return released ? 0 : mediaPlayer.getCurrentPosition();
    }

    /**
     * 定时器每次触发时调用：向进度监听报告当前位置
     */
    void onTimerTick() {
        // The check and both reads happen under one lock, so release cannot run between them. The
        // listener is called outside the lock.
        final int position;
        final int duration;
        synchronized (this) {
            if (released || !mediaPlayer.isPlaying()) {
                return;
            }
            position = mediaPlayer.getCurrentPosition();
            duration = mediaPlayer.getDuration();
        }
        // Long arithmetic avoids int overflow on long tracks. For example, position 30000 of
        // duration 60000 gives 30000*100/60000 = 50. A duration that is not positive gives 0.
        final int percent = duration > 0 ? (int) (position * 100L / duration) : 0;
        Runnable report = new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so a listener cleared in the
                // meantime gets no report.
                if (progressListener != null) {
                    progressListener.onProgress(AudioPlayer.this, percent, position);
                }
            }
        };
        if (handler != null) {
            handler.post(report);
        } else {
            report.run();
        }
    }

    private void dispatchCompletion() {
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (completionListener != null) {
                    completionListener.onCompletion(AudioPlayer.this);
                }
            }
        };
        if (handler != null) {
            handler.post(report);
        } else {
            report.run();
        }
    }

    /**
     * The timer thread is a daemon. The first report comes one period (200 ms) after start.
     */
    private synchronized void startTimer() {
        stopTimer();
        timer = new Timer("AudioPlayerProgress", true);
        timer.schedule(new PlaybackTimerTask(this), PROGRESS_PERIOD, PROGRESS_PERIOD);
    }

    /**
     * A tick that is already running still finishes; onTimerTick's released check covers that
     * case.
     */
    private synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
