/*
 * Shows a voice clip's duration and an animated indicator, and a click toggles playback through
 * the view's own AudioPlayer. The static sPlayingView marks which view owns playback: startPlaying
 * claims it, and stopPlaying releases it only while this view still holds it. The player's start,
 * error and completion callbacks all go to stopPlaying, so the indicator resets. Changes to the
 * animation are sent as messages to AnimationHost, and every source setter ends in changeSource.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.audioview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.widget.AnimationHost;
import com.iflytek.elpmobile.parentassistant.utils.media.MediaPlayerHandler;

/**
 * 一段语音：显示时长和喇叭图标，点击播放（图标动画），再点击停止；暂停后点击继续。
 * 同一时间只有一个 AudioPlayView 在播放，另一个开始时这个自动停下。
 */
public class AudioPlayView extends LinearLayout implements View.OnClickListener,
        AudioPlayerListeners.OnStartListener, AudioPlayerListeners.OnErrorListener,
        AudioPlayerListeners.OnCompletionListener {

    /** 正在播放（或暂停中）的视图 */
    private static AudioPlayView sPlayingView;

    private final TextView durationView;
    private final AnimationHost animationHost;
    /**
     * Each view has its own AudioPlayer, but all players share one media handler, so when one
     * starts, the previous one is stopped.
     */
    private final AudioPlayer player = new AudioPlayer();

    private MediaPlayerHandler.PlayType playType = MediaPlayerHandler.PlayType.Uri;
    private String source;
    private boolean paused;

    public AudioPlayView(Context context) {
        this(context, null);
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.talkbar_audio_play, this, true);
        durationView = (TextView) view.findViewById(R.id.audio_duration);
        animationHost = new AnimationHost((ImageView) view.findViewById(R.id.audio_indicator));
        setOnClickListener(this);
        player.setOnStartListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
    }

    /**
     * 设置语音
     *
     * @param type     地址的类型
     * @param source   语音地址
     * @param duration 时长（秒）
     */
    public void setAudioSource(MediaPlayerHandler.PlayType type, String source, int duration) {
        playType = type;
        changeSource(source);
        // The duration gets a trailing double quote as its seconds mark; for example, 12 is shown
        // as 12".
        durationView.setText(duration + "\"");
    }

    public void setSource(MediaPlayerHandler.PlayType type, String source, int duration) {
        setAudioSource(type, source, duration);
    }

    public void setAudio(MediaPlayerHandler.PlayType type, String source, int duration) {
        setAudioSource(type, source, duration);
    }

    /**
     * 只换语音地址，类型和时长不变
     */
    public void setAudioUrl(String url) {
        changeSource(url);
    }

    public void setSource(String url) {
        changeSource(url);
    }

    /**
     * 列表中复用的视图换了语音时，停下原来的播放
     */
    private void changeSource(String newSource) {
        // Playback stops only when this view owns it and gets a different non-null source. Setting
        // the same source or null lets playback continue, and the field is updated in every case.
        if (sPlayingView == this && newSource != null && !newSource.equals(source)) {
            stopPlaying();
        }
        source = newSource;
    }

    /**
     * 停止正在播放的语音
     */
    public static void stopPlayback() {
        if (sPlayingView != null) {
            sPlayingView.stopPlaying();
        }
    }

    /**
     * 暂停正在播放的语音，点击该语音时继续
     */
    public static void pauseAll() {
        // Skipped when nothing is playing or it is already paused. paused stays true, so the next
        // click on that view resumes instead of restarting.
        if (sPlayingView != null && !sPlayingView.paused) {
            sPlayingView.paused = true;
            sPlayingView.player.pause();
            sPlayingView.animationHost.sendEmptyMessage(AnimationHost.MSG_STOP);
        }
    }

    @Override
    public void onClick(View v) {
        // A view that does not own playback starts from the beginning; the owner resumes if it is
        // paused and stops if it is playing.
        if (sPlayingView != this) {
            startPlaying();
        } else if (paused) {
            paused = false;
            player.resume();
            animationHost.sendEmptyMessage(AnimationHost.MSG_PLAY);
        } else {
            stopPlaying();
        }
    }

    private void startPlaying() {
        // sPlayingView is set before play. When AudioPlayer notifies the previous view's onStart,
        // that view's stopPlaying sees it no longer owns playback and leaves sPlayingView pointing
        // here.
        sPlayingView = this;
        paused = false;
        animationHost.sendEmptyMessage(AnimationHost.MSG_START_LOADING);
        player.play(getContext(), playType, source);
        // 准备失败时 onError 已把它停下
        if (sPlayingView == this) {
            animationHost.sendEmptyMessage(AnimationHost.MSG_PLAY);
        }
    }

    private void stopPlaying() {
        // The guard means a view that another view's start stopped does not clear the new owner.
        if (sPlayingView == this) {
            sPlayingView = null;
        }
        paused = false;
        player.stop();
        animationHost.sendEmptyMessage(AnimationHost.MSG_STOP);
    }

    @Override
    public void onStart(AudioPlayer audioPlayer) {
        // Runs on the previous player when another one starts, so this view only resets its own
        // state and animation.
        stopPlaying();
    }

    @Override
    public void onError(AudioPlayer audioPlayer) {
        // reset clears the shared owner and releases the handler first, so the player.stop inside
        // stopPlaying then finds it is not current and does nothing more.
        audioPlayer.reset();
        stopPlaying();
    }

    @Override
    public void onCompletion(AudioPlayer audioPlayer) {
        stopPlaying();
    }
}
