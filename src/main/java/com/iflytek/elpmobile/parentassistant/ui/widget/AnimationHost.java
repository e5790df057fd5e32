/*
 * A main-thread Handler that switches a voice-playback indicator image between loading, playing
 * and stopped states chosen by msg.what. Each state sets a new image resource, and starting or
 * stopping a frame animation is posted to the view rather than done inline. Any thread can post
 * MSG_* codes; other codes are ignored.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 语音播放指示图标的动画：加载中、播放中和停止。
 * 消息在主线程处理，所以可以从任意线程发送；帧动画在图片设置后再投递启动。
 */
public class AnimationHost extends Handler {

    public static final int MSG_START_LOADING = 0;
    public static final int MSG_PLAY = 1;
    public static final int MSG_STOP = 2;

    private final ImageView indicatorView;

    public AnimationHost(ImageView indicatorView) {
        // Binding to the main looper means handleMessage always runs on the UI thread, whichever
        // thread sent the message.
        super(Looper.getMainLooper());
        this.indicatorView = indicatorView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_LOADING:
                indicatorView.setImageResource(R.anim.talkbar_audio_load_progress);
                // The cast assumes the loading resource inflates to an AnimationDrawable.
                AnimationDrawable loadAnim = (AnimationDrawable) indicatorView.getDrawable();
                // Posting defers start to a later main-thread pass, after this message has applied
                // the new image.
                indicatorView.post(new AnimationStartRunnable(this, loadAnim));
                break;
            case MSG_PLAY:
                // 先停下正在运行的动画再换图片
                if (indicatorView.getDrawable() instanceof AnimationDrawable) {
                    // The stop is posted for the old drawable object captured here, while the
                    // image is replaced right away on the next line.
                    indicatorView.post(new AnimationStopRunnable(this, (AnimationDrawable) indicatorView.getDrawable()));
                }
                indicatorView.setImageResource(R.anim.talkbar_audio_play_progress);
                AnimationDrawable playAnim = (AnimationDrawable) indicatorView.getDrawable();
                indicatorView.post(new AnimationStartTask(this, playAnim));
                break;
            case MSG_STOP:
                if (indicatorView.getDrawable() instanceof AnimationDrawable) {
                    // Stops the running animation object before the static volume icon replaces
                    // it; a still image is skipped.
                    indicatorView.post(new AnimationStopTask(this, (AnimationDrawable) indicatorView.getDrawable()));
                }
                indicatorView.setImageResource(R.drawable.icon_volume_3);
                break;
            default:
                break;
        }
    }
}
