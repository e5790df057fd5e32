/*
 * Wraps a single AudioPlayer behind play, pause, resume, stop and release calls, and reports each
 * state change to one PlaybackListener. A play request builds a new player when needed, registers
 * this object as its seek, progress and completion listener, then seeks. Playback itself only
 * starts from onSeekComplete. Progress callbacks are forwarded to the listener and can also end
 * playback at an optional range end. Public controls are synchronized on this object, while player
 * creation also holds a separate lock.
 */
package com.iflytek.elpmobile.parentassistant.utils.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.net.Uri;
import android.os.Handler;

import com.iflytek.elpmobile.parentassistant.utils.StringUtils;
import com.iflytek.elpmobile.parentassistant.utils.media.AudioPlayer.CompletionListener;
import com.iflytek.elpmobile.parentassistant.utils.media.AudioPlayer.ProgressListener;

public class MediaPlayerHandler extends Handler implements OnSeekCompleteListener, ProgressListener,CompletionListener {

    private static final String TAG = MediaPlayerHandler.class.getSimpleName();
    private Context context;
    private AudioPlayer player;
    /**
     * Last position read from the player on pause or resume; reset to 0 by stop, release and
     * completion.
     */
    private int position;
    /**
     * Compared against progress msc: 0 plays to the end, a positive value stops once reached, and
     * a negative value stops on the first progress tick.
     */
    private int rangeEnd;
    private String currentSource;
    /**
     * Set by stop so repeated stop calls send only one Stop status; cleared when playback starts
     * or resumes.
     */
    private boolean stopped;
    private Object lock;
    private PlaybackListener listener;
    private PlayType playType;

    public interface PlaybackListener{
        void onStatusChanged(MediaPlayerStatus status, Object data);
        void onProgress(int progress, long msc);
    }

    public MediaPlayerHandler(Context cx) {
        // Bound to the context's main looper, so messages handled by this Handler run on the UI
        // thread.
        super(cx.getMainLooper());
        currentSource = "";
        player = null;
        stopped = false;
        this.context = cx;
        lock = new Object();
    }
    public void setListener(PlaybackListener cb){
        stop();//切换监听前，停止正在播放的内容
        listener=cb;
    }

    public int getCurrentPosition() {
        // Returns -1 when no usable player exists, so callers can tell "nothing loaded" apart from
        // position 0.
        if (player == null || player.isReleased()) {
            return -1;
        }
        int val = player.getPosition();
        return val;
    }

    public enum PlayType {
        Uri, SdCard, Assets
    }

    public enum MediaPlayerStatus {
        Idle, SeekComplete, RangePlayEnd, Playing, Pause, Continue, Stop, Completion, Release, Error, WarningCompletion, SeekPending
    }

    private boolean isSourceChanged(PlayType type, String source) {
        // A player that is not playing is always rebuilt, even for the same source; only a playing
        // player with the same source and type is reused and simply re-seeked.
        if (!isPlaying()) {
            return true;
        }
        return !source.equals(currentSource) || type != playType;
    }

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized void play(PlayType type, String source) {
        switch (type) {
            case Uri:
                playUri(source);
                break;
            case SdCard:
                playSdCard(source);
                break;
            case Assets:
                playAssets(source);
                break;
            default:
                return;
        }
    }

    public synchronized void playUri(String source) {
        startPlayback(PlayType.Uri, source, 0, 0);
    }

    public synchronized void playSdCard(String source) {
        startPlayback(PlayType.SdCard, source, 0, 0);
    }

    public synchronized void playAssets(String source) {
        startPlayback(PlayType.Assets, source, 0, 0);
    }

    public synchronized void startPlayback(PlayType type, String source, int position, int rangeEnd) {
        if (isSourceChanged(type, source)) {
            if (!prepareSource(type, source)) {
                // An empty source, a failed asset open or a null player all end here with an Error
                // status and no seek.
                notifyStatus(MediaPlayerStatus.Error, null);
                return;
            }
            // Listeners are attached only to a freshly created player; a reused player keeps the
            // ones set earlier.
            player.setHandler(this);
            player.setOnSeekCompleteListener((OnSeekCompleteListener) this);
            player.setCompletionListener((CompletionListener) this);
            player.setProgressListener((ProgressListener) this);
        }
        this.rangeEnd = rangeEnd;
        // Example: startPlayback(SdCard, path, 5000, 8000) seeks to 5000, and onProgress later
        // stops playback once msc reaches 8000.
        player.seekTo(position);
    }


    public synchronized void stop() {
        if (!stopped) {
            position = 0;
            rangeEnd = 0;
            releasePlayer();
            notifyStatus(MediaPlayerStatus.Stop, null);
            stopped = true;
        }
    }

    public synchronized void resume() {
        if (player != null) {
        	player.setOnSeekCompleteListener((OnSeekCompleteListener) this);
            player.setCompletionListener((CompletionListener) this);
            player.setProgressListener((ProgressListener) this);
            position = player.getPosition();
            player.resume();
            notifyStatus(MediaPlayerStatus.Continue, null);
            stopped = false;
        }
    }

    public synchronized void pause() {
        if (player != null) {
            position = player.getPosition();
            player.pause();
            notifyStatus(MediaPlayerStatus.Pause, null);
        }
    }

    public synchronized void release() {
        position = 0;
        rangeEnd = 0;
        // Unlike stop, this runs on every call and leaves the stopped flag untouched.
        releasePlayer();
        notifyStatus(MediaPlayerStatus.Release, null);
    }

    // called once seeking has finished, starts playback
    private synchronized void startPlaying() {
        player.start();
        notifyStatus(MediaPlayerStatus.Playing, null);
        stopped = false;
    }

    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private boolean prepareSource(PlayType type, String source) {
        boolean flag = false;
        if (!StringUtils.isEmpty((CharSequence) source)) {
            // The current player is released before the new one is built, even if the switch below
            // creates none.
            releasePlayer();
            synchronized (lock) {
                switch (type) {
                    case Assets:
                        try {
                            AssetFileDescriptor afd = context.getAssets().openFd(source);
                            player = AudioPlayer.create(context, afd.getFileDescriptor(),(int)afd.getStartOffset(), (int)afd.getLength());
                            afd.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return flag;
                        }
                        break;
                    case SdCard:
                        player = AudioPlayer.create(context, source,0,0);
                        break;
                    case Uri:
                        player = AudioPlayer.create(context, Uri.parse(source));
                        break;
                }
            }
            if (player != null) {
                flag = true;
            }
            return flag;
        }
        return flag;
    }

    private void notifyStatus(MediaPlayerStatus status, Object data) {
    	//TODO 非系统线程不能进行UI处理 , 外部编写应注意处理
        if (listener != null) {
            listener.onStatusChanged(status, data);
        }
    }

	@Override
	public void onProgress(AudioPlayer player, int percent, long msc) {
		if (listener != null) {
			listener.onProgress(percent, msc);
		}
        // custom range
        if (rangeEnd < 0 || rangeEnd > 0 && rangeEnd <= msc) {
        	stop();
            notifyStatus(MediaPlayerStatus.RangePlayEnd, null);
        }
    }

	@Override
	public void onSeekComplete(MediaPlayer mp) {
        // Seeks requested by startPlayback finish here, which is where playback actually begins;
        // the listener sees Playing before SeekComplete.
        startPlaying();
        notifyStatus(MediaPlayerStatus.SeekComplete, null);
	}

	@Override
	public void onCompletion(AudioPlayer player) {
        // Clears the offset and range but keeps the player object.
        position = 0;
        rangeEnd = 0;
        notifyStatus(MediaPlayerStatus.Completion, null);
	}
}
