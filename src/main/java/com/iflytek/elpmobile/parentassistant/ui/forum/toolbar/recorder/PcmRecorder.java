/*
 * Captures microphone PCM with AudioRecord and hands each frame to a PcmListener, either as bytes
 * or, in short mode, as shorts. The constructor sizes the AudioRecord buffer and a one-frame byte
 * buffer. On first use, startRecording starts a background thread that reads one frame per pass
 * until stopRecording asks it to end. pauseRecording only stops the AudioRecord and leaves the
 * thread alive, while stopRecording waits on a semaphore that the thread releases as it exits.
 * After release, or when no minimum buffer size could be obtained, audioRecord is null and the
 * start, pause, stop and read calls do nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.concurrent.Semaphore;

public class PcmRecorder {
    private AudioRecord audioRecord = null;
    private byte[] byteBuffer = null;
    private short[] shortBuffer = null;
    private boolean shortMode = false;

    private PcmListener dataListener = null;

    private short channels = 0;
    private short bitsPerSample = 0;
    private int sampleRate = 0;
    private int frameSize = 0;

    /**
     * Starts with no permits; the exiting read thread releases one and stopRecording takes it.
     */
    private Semaphore stopSignal = null;

    private ReadThread readThread = null;
    /**
     * Sends periodic AudioRecord notifications to readBytes on this recorder.
     */
    private AudioRecord.OnRecordPositionUpdateListener positionListener = new PositionListener(this);

    /**
     * Mono, 16-bit, 16000 Hz, 20 ms frames.
     */
    public PcmRecorder() throws Exception {
        this((short) 1, (short) 16, 16000, 20);
    }

    public PcmRecorder(short channels, short bitsPerSample, int sampleRate, int frameMs)
            throws Exception {
        this.stopSignal = new Semaphore(0);

        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
        this.sampleRate = sampleRate;

        // Samples per channel in one frame, e.g. 44100 * 20 / 1000 = 882.
        this.frameSize = (this.sampleRate * frameMs / 1000);

        // Room for BUFFER_FRAMES frames: 882 * 10 * 16 * 1 / 8 = 17640 bytes at 44100 Hz mono.
        int sizeInBytes = this.frameSize * RecordConfig.BUFFER_FRAMES * this
                .bitsPerSample * this.channels / 8;

        int channelConfig = (this.channels == 1) ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat
                .CHANNEL_CONFIGURATION_STEREO;

        int audioFormat = (this.bitsPerSample == 16) ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat
                .ENCODING_PCM_8BIT;

        int recBufferSize = AudioRecord.getMinBufferSize(this.sampleRate, channelConfig,
                audioFormat);

        // The buffer is raised to the platform minimum when it is smaller. If that minimum cannot
        // be computed, the constructor returns without throwing and leaves no AudioRecord or byte
        // buffer.
        if (AudioRecord.ERROR_BAD_VALUE != recBufferSize) {
            if (sizeInBytes < recBufferSize) {
                sizeInBytes = recBufferSize;
                Log.w("PCM recorder", "Increasing buffer size to " + Integer.toString
                        (recBufferSize));
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, this.sampleRate,
                    channelConfig, audioFormat, sizeInBytes);
        } else {
            Log.e("PCM recorder", "create getMinBufferSize error");
            return;
        }
        // An AudioRecord that did not initialise makes construction throw.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e("PCM recorder", "create AudioRecord error");
            throw new Exception("create AudioRecord error");
        }
        // One frame in bytes, e.g. 882 * 1 * 16 / 8 = 1764.
        byteBuffer = new byte[this.frameSize * this.channels * this.bitsPerSample / 8];
    }

    /**
     * A thread is created only when none exists, so a restart after pauseRecording reuses the
     * thread that is still looping.
     */
    public void startRecording() {
        if (audioRecord != null) {
            if (readThread == null) {
                readThread = new ReadThread();
                readThread.startThread();
            }
            audioRecord.startRecording();
            Log.i("PCM info", "startRecording");
        }
    }

    /**
     * The read thread keeps running; an IllegalStateException from stop is logged and swallowed.
     */
    public void pauseRecording() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
                Log.i("PCM info", "pauseRecording");
            } catch (IllegalStateException e) {
                Log.e("PCM stopRecording", e.toString());
            }
        }
    }

    /**
     * The thread is asked to stop and waited for before the AudioRecord stops. Clearing readThread
     * makes the next startRecording spawn a fresh thread.
     */
    public void stopRecording() {
        if (audioRecord != null) {
            if (readThread != null) {
                readThread.requestStop();
            }
            try {
                // Waits only when a read thread exists to release this semaphore.
                if (readThread != null) {
                    this.stopSignal.acquire();
                }
            } catch (InterruptedException e) {
                // An interrupted wait still goes on to stop the AudioRecord.
                e.printStackTrace();
            }
            try {
                audioRecord.stop();
                Log.i("PCM info", "stopRecording");
            } catch (IllegalStateException e) {
                Log.e("PCM stopRecording", e.toString());
            }
            readThread = null;
        }
    }

    /**
     * Does not end the read thread; Mp3Recorder.release calls stop first while a recording is
     * started.
     */
    public void release() {
        if (audioRecord != null) {
            audioRecord.release();

            audioRecord = null;
        }
    }

    /**
     * Reports stopped when no AudioRecord exists.
     */
    public int getRecordingState() {
        return audioRecord != null ? audioRecord.getRecordingState() : AudioRecord
                .RECORDSTATE_STOPPED;
    }

    public void setDataListener(PcmListener listener) {
        this.dataListener = listener;
    }

    /**
     * Must run before startRecording in short mode, since readShorts reads into this buffer. Its
     * length is the frame byte count used as a short count, e.g. 1764 shorts at 44100 Hz mono.
     */
    public void setShortMode(boolean value) {
        this.shortMode = value;
        this.shortBuffer = new short[this.frameSize * this.channels * this.bitsPerSample / 8];
    }

    /**
     * Reads up to one frame; a result of zero or an error code is not passed on.
     */
    public void readBytes() {
        if (audioRecord != null) {
            int readResult = audioRecord.read(byteBuffer, 0, byteBuffer.length);
            if ((readResult > 0) && (dataListener != null)) {
                dataListener.onPcmBytes(byteBuffer, readResult);
            }
        }
    }

    public void readShorts() {
        if (audioRecord != null) {
            int readResult = audioRecord.read(shortBuffer, 0, shortBuffer.length);
            if ((readResult > 0) && (dataListener != null))
                dataListener.onPcmShorts(shortBuffer, readResult);
        }
    }

    /**
     * The loop checks running before each read; requestStop clears it from another thread.
     */
    private class ReadThread implements Runnable {
        private boolean running = false;
        private Thread thread = null;

        public ReadThread() {
        }

        public void startThread() {
            this.running = true;
            this.thread = new Thread(this);
            thread.start();
        }

        public void requestStop() {
            this.running = false;
        }

        public boolean isRunning() {
            return this.running;
        }

        @Override
        public void run() {
            while (this.running) {
                if (shortMode) {
                    readShorts();
                } else {
                    readBytes();
                }
                try {
                    // A 1 ms pause between reads; the read call itself waits for audio.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Released after the last read, so stopRecording returns only when this thread can
            // make no more listener callbacks.
            stopSignal.release();
        }
    }
}
