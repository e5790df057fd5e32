/*
 * Stand-in for com.uraroji.garage.android.lame.SimpleLame: the MP3 encoder, native code in the
 * original. This plain Java stand-in does NOT compress to MP3: it writes the PCM it gets into the
 * output buffer as 16-bit little-endian samples (channels interleaved when two are asked for), in
 * whole frames of 1152 samples like an encoder; flush writes what is left. So the recorder flow
 * runs and its file holds the recorded sound as raw PCM at the input sample rate.
 */
package com.uraroji.garage.android.lame;

import android.util.Log;

public class SimpleLame {

    private static final String TAG = "SimpleLame";

    /**
     * Samples per channel in one frame.
     */
    private static final int FRAME_SAMPLES = 1152;

    private static int outChannels = 1;
    private static short[] pendingLeft = new short[FRAME_SAMPLES];
    private static short[] pendingRight = new short[FRAME_SAMPLES];
    private static int pendingCount = 0;

    /**
     * Sets up the encoder for a new recording. outChannel 1 writes the left samples only, 2
     * interleaves left and right.
     */
    public static synchronized void a(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
        // Only the channel count is used here; the sample rates and bitrate are ignored, unlike a
        // real LAME encoder.
        outChannels = outChannel == 2 ? 2 : 1;
        pendingCount = 0;
        Log.d(TAG, "init " + inSampleRate + "Hz, " + outChannels + " channel(s); PCM is written as is, "
                + outSampleRate + "Hz/" + outBitrate + "kbps are not applied");
    }

    /**
     * Takes samples of each channel and writes the whole frames gathered so far into mp3buf.
     *
     * @return the number of bytes written into mp3buf
     */
    public static synchronized int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        ensureCapacity(pendingCount + samples);
        System.arraycopy(bufferLeft, 0, pendingLeft, pendingCount, samples);
        System.arraycopy(bufferRight, 0, pendingRight, pendingCount, samples);
        pendingCount += samples;
        int bytesPerFrame = FRAME_SAMPLES * 2 * outChannels;
        // A too-small mp3buf keeps frames pending in this stub, while LAME returns -1 instead.
        int frames = Math.min(pendingCount / FRAME_SAMPLES, mp3buf.length / bytesPerFrame);
        return write(frames * FRAME_SAMPLES, mp3buf);
    }

    /**
     * Writes the samples left over from encode, as many as fit into mp3buf.
     *
     * @return the number of bytes written into mp3buf
     */
    public static synchronized int flush(byte[] mp3buf) {
        return write(Math.min(pendingCount, mp3buf.length / (2 * outChannels)), mp3buf);
    }

    /**
     * Ends the recording; samples not flushed are dropped.
     */
    public static synchronized void close() {
        pendingCount = 0;
    }

    private static int write(int samples, byte[] out) {
        int pos = 0;
        for (int i = 0; i < samples; i++) {
            pos = putSample(out, pos, pendingLeft[i]);
            if (outChannels == 2) {
                pos = putSample(out, pos, pendingRight[i]);
            }
        }
        System.arraycopy(pendingLeft, samples, pendingLeft, 0, pendingCount - samples);
        System.arraycopy(pendingRight, samples, pendingRight, 0, pendingCount - samples);
        pendingCount -= samples;
        return pos;
    }

    private static int putSample(byte[] out, int pos, short sample) {
        out[pos] = (byte) sample;
        out[pos + 1] = (byte) (sample >> 8);
        return pos + 2;
    }

    private static void ensureCapacity(int size) {
        if (pendingLeft.length < size) {
            short[] left = new short[size];
            short[] right = new short[size];
            System.arraycopy(pendingLeft, 0, left, 0, pendingCount);
            System.arraycopy(pendingRight, 0, right, 0, pendingCount);
            pendingLeft = left;
            pendingRight = right;
        }
    }
}
