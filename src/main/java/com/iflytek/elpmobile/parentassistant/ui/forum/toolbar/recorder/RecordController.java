/*
 * Runs one voice recording at a time. startRecording creates an Mp3Recorder writing to a fixed
 * temp MP3 path, shows a VoiceDialog and starts a one-second tick on a Handler bound to this
 * object. Each tick recomputes elapsed seconds from the start time and refreshes the dialog's
 * seconds and volume; reaching MAX_SECONDS stops the recording through a message. Volume and
 * failure reports arrive through RecorderCallback, which posts messages so the UI changes run on
 * the handler's thread. stopRecording either rejects a recording shorter than a second or
 * dismisses the dialog and reports the length to the TimeListener.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.AudioFileUtils;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view.VoiceDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

public class RecordController implements Handler.Callback {

    /**
     * Each start deletes this file first, so a new recording replaces the last one.
     */
    public static final String AUDIO_PATH = AppConfig.getTempDir() + "audio_temp.mp3";
    public static final int STATUS_READY = 1;
    public static final int MAX_SECONDS = 120;

    private static final long TICK_MS = 1000;
    /**
     * RecorderCallback sends 202 and 204 as bare numbers, so MSG_VOLUME and MSG_FAILED must keep
     * these values.
     */
    private static final int MSG_MAX_TIME = 200;

    private static final int MSG_VOLUME = 202;
    private static final int MSG_TICK = 203;
    private static final int MSG_FAILED = 204;

    private Context context = null;
    private Mp3Recorder recorder = null;
    /**
     * Package-private so DismissTask and DismissRunnable can dismiss it.
     */
    VoiceDialog recordingDialog = null;
    Handler handler = null;
    private long elapsedSeconds = 0;
    private long startTime = 0;
    /**
     * Set by RecorderCallback and shown on the next volume message or tick.
     */
    int volume = 0;
    private boolean recording = false;

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    private TimeListener listener = null;

    private Mp3Recorder.RecordListener recorderListener = new RecorderCallback(this);

    public RecordController(Context context) {
        this.context = context;
    }

    /**
     * The handler and recorder are created once, on the first call, at 44100 Hz. The handler binds
     * to the calling thread's Looper, so that call must come from a Looper thread. If the recorder
     * constructor throws, recorder stays null and a failure toast is shown.
     */
    public void startRecording() {
        try {
            if (recorder == null) {
                handler = new Handler(this);
                recorder = new Mp3Recorder(AUDIO_PATH, 44100);
                recorder.setListener(recorderListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (recorder == null) {
            ToastUtils.showResourceText(this.context, R.string.record_failure_msg,
                    2000);
        } else {
            AudioFileUtils.deleteFile(AUDIO_PATH);

            recordingDialog = new VoiceDialog(context);
            recordingDialog.show();

            recording = true;
            recorder.start2();
            startTimer();
        }
    }

    /**
     * Only one tick is queued at a time; each tick schedules the next while recording.
     */
    private void startTimer() {
        elapsedSeconds = 0;
        startTime = SystemClock.elapsedRealtime();
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TICK), TICK_MS);
    }

    /**
     * Does nothing unless a recording is running, so a max-time stop followed by a user stop stops
     * only once.
     */
    public void stopRecording() {
        if (recording) {
            recording = false;
            if (recorder != null) {
                recorder.stop();
            }
            // elapsedSeconds changes only on ticks, so stopping before the first 1000 ms tick
            // counts as too short. No progress is reported, and DismissTask closes the dialog 2000
            // ms later.
            if (recorder != null && elapsedSeconds < 1) {
                recordingDialog.showCancelIcon();
                recordingDialog.showTooShortError();
                new Handler().postDelayed(new DismissTask(this),
                        2000L);
            } else {
                if (recordingDialog != null) {
                    if (recordingDialog.isShowing()) {
                        recordingDialog.dismiss();
                        recordingDialog = null;
                    }
                }
                if (listener != null) {
                    listener.onProgress((int) elapsedSeconds);
                }
            }
        }
    }

    /**
     * Dropping the recorder makes the next startRecording build a new one; the dialog is left open
     * here.
     */
    public void cancelRecording() {
        recording = false;
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void refreshVolumeView() {
        if (recording && recordingDialog != null) {
            if (recordingDialog.isShowing()) {
                recordingDialog.setSeconds((int) elapsedSeconds);
                recordingDialog.setVolumeLevel(volume);
            }
        }
    }

    /**
     * Whole seconds on the monotonic clock, so late ticks cause no drift: 120500 ms gives 120,
     * which reaches MAX_SECONDS and sends MSG_MAX_TIME instead of refreshing.
     */
    private synchronized void updateElapsed(long now) {
        elapsedSeconds = (now - startTime) / 1000;
        if (elapsedSeconds >= MAX_SECONDS) {
            handler.sendEmptyMessage(MSG_MAX_TIME);
            return;
        }
        refreshVolumeView();
    }

    /**
     * Runs on the handler's thread; returning false also lets the Handler's own handleMessage see
     * each message.
     */
    @Override
    public boolean handleMessage(Message message) {
        synchronized (this) {
            switch (message.what) {
                case MSG_TICK:
                    if (recording) {
                        updateElapsed(SystemClock.elapsedRealtime());
                        handler.sendMessageDelayed(Message.obtain(handler, MSG_TICK),
                                TICK_MS);
                    } else {
                        // Clears any queued tick once recording has ended, which stops the tick
                        // loop.
                        handler.removeMessages(MSG_TICK);
                    }
                    break;

                case MSG_MAX_TIME:
                    ToastUtils.showResourceText(this.context, R.string.record_time_to_max_msg,
                            2000);
                    stopRecording();
                    break;

                case MSG_VOLUME:
                    refreshVolumeView();
                    break;

                case MSG_FAILED:
                    ToastUtils.showText(context, "录音失败", 2000);
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    public interface TimeListener {
        void onProgress(int seconds);
    }

}
