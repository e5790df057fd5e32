/*
 * Records microphone audio to an MP3 file: it listens to a PcmRecorder in short mode and passes
 * each frame to the LAME encoder. start2 opens the output file, truncating it, then sets up the
 * encoder and starts capture. pause closes the file and resume reopens it for appending, so one
 * file holds every segment between pauses. stop waits for capture to end, writes the encoder's
 * final bytes and closes both encoder and file; release then also frees the AudioRecord. Frames
 * arrive on the PcmRecorder read thread, so LOCK guards the output stream while the caller's
 * thread reopens or closes it.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.recorder;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.utils.IoUtils;
import com.uraroji.garage.android.lame.SimpleLame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3Recorder implements PcmListener {

    /**
     * Volume levels come from the PcmRecorder read thread; failure comes from start2 on the
     * caller's thread.
     */
    public static interface RecordListener {
        public void onVolumeChanged(int volume);

        public void onRecordFailed();
    }

    private PcmRecorder pcmRecorder;

    private boolean recording = false;
    /**
     * started stays true across pause until stop or release, while recording is false during a
     * pause; stop relies on this difference.
     */
    private boolean started = false;
    private FileOutputStream outputStream = null;
    private String outputPath;
    private int volume = 0;
    private int sampleRate;
    /**
     * One encoder output buffer, reused for every frame and for the final flush.
     */
    private byte[] mp3Buffer;

    public static final String TAG = "Mp3Recorder";

    static {
        // Runs once when the class initialises, before any instance can call SimpleLame.
        System.loadLibrary("mp3lame");
    }

    /**
     * Static, so all instances share it; it covers each encode-and-write and every close or reopen
     * of outputStream.
     */
    private final static Object LOCK = new Object();

    private RecordListener listener = null;

    public Mp3Recorder(String outputPath) throws Exception {
        this(outputPath, Config.SAMPLE_RATE);
    }

    public Mp3Recorder(String outputPath, int sampleRate) throws Exception {
        this(outputPath, Config.CHANNELS, Config.BIT_DEPTH, sampleRate, Config.FRAME_MS);
    }

    /**
     * Short mode makes the PcmRecorder deliver frames through onPcmShorts, the only PCM callback
     * this class acts on.
     */
    public Mp3Recorder(String outputPath, short channels, short bitDepth, int sampleRate, int frameMs) throws Exception {
        pcmRecorder = new PcmRecorder(channels, bitDepth, sampleRate, frameMs);
        pcmRecorder.setDataListener(this);
        pcmRecorder.setShortMode(true);
        this.outputPath = outputPath;
        this.sampleRate = sampleRate;
        // Integer division gives bitDepth / 8 = 2. At 44100 Hz mono 16-bit the size is 7200 +
        // 44100 * 2 * 1 * 5 * 2 * 1.25 = 1109700 bytes.
        mp3Buffer = new byte[(int) (7200 + (sampleRate * (bitDepth / 8) * channels * 5 * 2 * 1.25))];
    }

    public void setOutputPath(String value) {
        this.outputPath = value;
    }

    public void setListener(RecordListener value) {
        this.listener = value;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * If the file cannot be opened, the listener is told and nothing starts, so a listener must be
     * set before this call. The encoder is set up before capture begins, so it is ready for the
     * first frame.
     */
    public void start2() {
        try {
            outputStream = new FileOutputStream(new File(outputPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "start()" + e.getMessage());
            listener.onRecordFailed();
            return;
        }
        this.recording = true;
        this.started = true;
        SimpleLame.a(sampleRate, 1, sampleRate, 32);
        pcmRecorder.startRecording();

    }

    /**
     * Closes any stream still open, then reopens the file in append mode, so new MP3 bytes follow
     * those written before the pause; a failure to reopen is only logged.
     */
    public void resume() {
        synchronized (LOCK) {
            try {
                IoUtils.closeQuietly(outputStream);
                outputStream = new FileOutputStream(new File(outputPath), true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e(TAG, "reStart()" + e.getMessage());
            }
        }
        this.recording = true;
        pcmRecorder.startRecording();
    }

    /**
     * Stops the AudioRecord but leaves the read thread and the encoder alive. Closing under LOCK
     * keeps the close from landing in the middle of a frame write.
     */
    public void pause() {
        if (this.recording) {
            recording = false;
            pcmRecorder.pauseRecording();
            synchronized (LOCK) {
                IoUtils.closeQuietly(outputStream);
            }
        }
    }

    /**
     * Only flushes and closes the encoder when a recording was started, even if paused; a second
     * call does nothing.
     */
    public void stop() {
        if (this.started) {
            // A paused recording has its stream closed, so the file is reopened for appending to
            // give the flush somewhere to write.
            boolean wasRecording = recording;
            recording = false;
            started = false;
            // Blocks until the read thread exits, so no frame write can overlap the flush below.
            pcmRecorder.stopRecording();
            if (!wasRecording) {
                synchronized (LOCK) {
                    try {
                        outputStream = new FileOutputStream(new File(outputPath), true);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.e(TAG, "stop()" + e.getMessage());
                    }
                }
            }
            flushAndClose();
        }
    }

    /**
     * Stops first while a recording is started, so the MP3 tail is written; afterwards the
     * PcmRecorder has no AudioRecord and its start calls do nothing.
     */
    public void release() {
        if (this.started) {
            stop();
        }
        pcmRecorder.release();
    }

    /**
     * A failed write of the flushed bytes is logged, and the encoder and file are still closed.
     */
    private void flushAndClose() {
        int flushResult = SimpleLame.flush(mp3Buffer);
        if (flushResult > 0) {
            try {
                outputStream.write(mp3Buffer, 0, flushResult);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "flush()" + e.getMessage());
            }
        }
        SimpleLame.close();
        synchronized (LOCK) {
            IoUtils.closeQuietly(outputStream);
        }

    }

    /**
     * Defaults for the shorter constructors; they equal RecordConfig's values.
     */
    protected final class Config {
        public static final int SAMPLE_RATE = 16000;
        public static final short BIT_DEPTH = 16;
        public static final int FRAME_MS = 20;
        public static final short CHANNELS = 1;
    }

    /**
     * Byte frames are ignored; in short mode the read thread delivers shorts instead.
     */
    @Override
    public void onPcmBytes(byte[] buffer, int readCount) {
        //empty implementation
    }

    @Override
    public void onPcmShorts(short[] buffer, int readCount) {
        synchronized (LOCK) {
            int encResult = SimpleLame.encode(buffer, buffer, readCount, mp3Buffer);
            // Only frames that produced MP3 bytes while recording are written and measured; in
            // every other case volume drops to 0.
            if (this.recording && encResult > 0) {
                // 录音过程中监听音量变化
                if (listener != null) {
                    volume = calculateVolume(buffer);
                    listener.onVolumeChanged(volume);
                }
                try {
                    outputStream.write(mp3Buffer, 0, encResult);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "hasRecordData()" + e.getMessage());
                }
            } else {
                volume = 0;
            }
        }
    }

    /**
     * Level from the variance of the whole frame. The sum of squared deviations from the mean,
     * plus 400000, is divided by half the buffer length, and df is 8 * log10 of that. Below 40
     * gives 0, above 90 gives 10, otherwise 10 * (df - 40) / 25 truncated, so df 52.5 gives 5. A
     * silent 1764-sample frame gives 400000 / 882 ≈ 453.5, so df ≈ 21.3 and the level is 0.
     */
    private int calculateVolume(short[] buffer) {
        int volume = 0;
        if (buffer.length >= 1) {
            double sum = 0;
            for (double f : buffer) {
                sum += f;
            }
            double average = sum / buffer.length;
            double result = 0;
            for (double f : buffer) {
                result += (f - average) * (f - average);
            }
            float df = (float) (8.0 * Math.log10(((result + 400000) / (buffer.length >> 1))));
            if (df < 40) {
                volume = 0;
            } else if (df > 90) {
                volume = 10;
            } else
                volume = (int) (10 * (df - 40) / 25);
        }
        return volume;

    }

}
