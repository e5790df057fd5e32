/*
 * Plays one fixed network video full screen, with an overlay of controls that a tap shows or
 * hides. Creating the surface calls playVideo, which reuses or creates a MediaPlayer, resets it
 * and prepares it asynchronously. onPrepared then restores any position saved in
 * CommonConstants.PLAY_POS, starts playback, sizes the surface to the video's aspect ratio, sets
 * up the seek bar and starts progressThread. Controls appear on pause, completion or a tap, and a
 * delayed message to PlaybackHandler hides them later. Pausing the activity stores the position,
 * while leaving through back releases the player and clears it.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.CommonConstants;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class VideoPlayerActivity extends BaseActivity implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        SurfaceHolder.Callback, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Code of the delayed hide message; resumePlay and toggleControls send the literal 1, which
     * equals this value.
     */
    private static final int MSG_HIDE_CONTROLS = 1;
    private ImageButton pauseButton;
    private ImageButton playButton;
    private ImageButton refreshButton;
    SeekBar seekBar;
    private TextView timeText;
    private String durationText;
    private TextView loadingText;
    private LoadingDialog loadingDialog;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private RelativeLayout topOverlay;
    private RelativeLayout progressOverlay;
    private FrameLayout playerFrame;
    MediaPlayer mediaPlayer;
    /**
     * prepared is set at the end of onPrepared and cleared by releasePlayer and onDestroyActivity.
     * ready is set at the start of onPrepared and cleared by retryPlay, and it gates taps in
     * toggleControls.
     */
    boolean prepared = false;
    /**
     * Set when playback ends and cleared by resumePlay; while it is set, a tap cannot hide the
     * controls.
     */
    private boolean completed = false;
    private boolean ready = false;
    /**
     * Created once per activity. onPrepared starts it only when it is not alive, and a Java Thread
     * cannot be started twice, so a start after it has ended throws and is caught there.
     */
    private Thread progressThread = new VideoProgressThread(this);

    /**
     * Video pixel size, read in onPrepared and used by adjustSurfaceSize.
     */
    private int videoWidth;
    private int videoHeight;

    @Override
    public String getPageTag() {
        return "ui.home.activity.VideoPlayerActivity";
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_player);
        initViews();
    }

    @Override
    public void onPauseActivity() {
        if (mediaPlayer != null) {
            // Saving the position in the static PLAY_POS lets the next onPrepared seek back to it,
            // for example when the surface is created again on return.
            CommonConstants.PLAY_POS = mediaPlayer.getCurrentPosition();
        }
        pausePlay();
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {
        // Drops any pending hide message, so the handler does not touch views after destroy.
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    private void initViews() {
        topOverlay = (RelativeLayout) findViewById(R.id.top_overlay);
        progressOverlay = (RelativeLayout) findViewById(R.id.progress_overlay);

        // Time and seek
        seekBar = (SeekBar) findViewById(R.id.player_overlay_seekbar);
        loadingText = (TextView) findViewById(R.id.player_overlay_loading_text);
        timeText = (TextView) findViewById(R.id.player_overlay_time);
        // Buttons
        playButton = (ImageButton) findViewById(R.id.player_overlay_play);
        pauseButton = (ImageButton) findViewById(R.id.player_overlay_pause);
        refreshButton = (ImageButton) findViewById(R.id.player_overlay_refresh);

        surfaceView = (SurfaceView) findViewById(R.id.player_surface);
        playerFrame = (FrameLayout) findViewById(R.id.video_player);

        pauseButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        playerFrame.setOnClickListener(this);

        initSurface();
    }

    private void initSurface() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering the callback means playback starts through surfaceCreated once the surface
        // exists.
        surfaceHolder.addCallback(this);
    }

    private void releasePlayer() {
        // -1 marks no saved position, so the next playback starts from the beginning.
        CommonConstants.PLAY_POS = -1;
        prepared = false;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Playback begins each time a surface is created; the existing player is reused through
        // the reset in playVideo.
        Uri uri = Uri.parse("http://media-cdn.example/video/stu_vip.mp4");
        playVideo(uri);
    }

    private void playVideo(Uri uri) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // reset puts a reused player back in the idle state that setDataSource requires, and the
        // listeners are set again on each call.
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);

        try {
            mediaPlayer.setDataSource(this, uri);
            // prepareAsync returns at once; onPrepared or onError is called later.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingText.setVisibility(View.VISIBLE);
        progressOverlay.setVisibility(View.GONE);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only stops playback and keeps the player, which playVideo resets when the next surface
        // is created.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    protected void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!isFinishing()) {
            loadingDialog.show(msg);
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        // completed keeps the controls up in toggleControls until resumePlay clears it.
        completed = true;
        showControls();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Every error code takes the same branch, which replaces all controls with the refresh
        // button.
        switch (what) {
            default:
                playButton.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                loadingText.setVisibility(View.INVISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                break;
        }
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion.
        return false;
    }

    @Override
    @SuppressLint("NewApi")
    public void onPrepared(MediaPlayer mp) {
        ready = true;
        loadingText.setVisibility(View.GONE);
        hideControls();
        // A saved position (0 or more) is applied before start and then consumed, so only one
        // restart resumes from it.
        if (CommonConstants.PLAY_POS >= 0) {
            mediaPlayer.seekTo(CommonConstants.PLAY_POS);
            CommonConstants.PLAY_POS = -1;
        }
        mediaPlayer.start();
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setScreenOnWhilePlaying(true);
        surfaceHolder.setKeepScreenOn(true);

        seekBar.setProgress(0);
        // The seek bar range is the duration in milliseconds, so progress values are milliseconds
        // too.
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setOnSeekBarChangeListener(this);

        durationText = formatTime(mediaPlayer.getDuration());
        // Example: a 90000 ms video first shows 00:00:00/01:30.
        timeText.setText("00:00:00/" + durationText);
        prepared = true;

        videoHeight = mediaPlayer.getVideoHeight();
        videoWidth = mediaPlayer.getVideoWidth();
        adjustSurfaceSize();

        if (progressThread != null && !progressThread.isAlive()) {
            try {
                progressThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Calls made by setProgress arrive with fromUser false, so only a user drag seeks the
        // player; every change updates the time text.
        if (progress >= 0) {
            if (fromUser) {
                mediaPlayer.seekTo(progress);
            }
            String progressText = formatTime(progress);
            timeText.setText(progressText + "/" + durationText);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Formats milliseconds through a Calendar, formatted in UTC. 90000 ms becomes "01:30".
     * Only more than 60 minutes switches to the HH:mm:ss pattern, where HH is the 24-hour field.
     */
    @SuppressLint("SimpleDateFormat")
    public String formatTime(long millis) {
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);

        SimpleDateFormat formatter;
        if (minutes > 60) {
            formatter = new SimpleDateFormat("HH:mm:ss");
        } else {
            formatter = new SimpleDateFormat("mm:ss");
        }

        // The Calendar holds millis as an instant; formatting it in UTC makes the fields read as
        // elapsed time with no local offset. Example: 3660000 ms is 61 minutes and gives
        // "01:01:00".
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String output = formatter.format(cal.getTime());
        return output;
    }

    class PlaybackHandler extends Handler {
        private Context context;

        public PlaybackHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only the hide message is handled. The controls hide only if playback is still
            // running when it arrives, so a pause in the meantime leaves them shown.
            if (context != null) {
                switch (msg.what) {
                    case MSG_HIDE_CONTROLS:
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            hideControls();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    private final Handler handler = new PlaybackHandler(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_player:
                toggleControls();
                break;
            case R.id.player_overlay_play:
                resumePlay();
                break;
            case R.id.player_overlay_pause:
                pausePlay();
                break;
            case R.id.player_overlay_refresh:
                retryPlay();
                break;
        }
    }

    private void retryPlay() {
        // ready is cleared, so taps are ignored until the new prepare completes.
        ready = false;
        Uri uri = Uri.parse("http://media-cdn.example/video/stu_vip.mp4");
        refreshButton.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        try {
            playVideo(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumePlay() {
        // Starting a player that has completed replays from the beginning, as MediaPlayer does in
        // that state.
        completed = false;
        if (mediaPlayer != null) {
            mediaPlayer.start();
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            if (mediaPlayer.isPlaying()) {
                Message msg = handler.obtainMessage(1);
                // Any earlier pending hide is removed, so only this one, 2 seconds out, remains.
                handler.removeMessages(1);
                handler.sendMessageDelayed(msg, 2000);
            }
        }
    }

    private void pausePlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            showControls();
        }
    }

    private void toggleControls() {
        if (ready) {
            // Controls visible: hide them unless playback has finished. Hidden: show them and,
            // while playing, schedule a hide 5 seconds later, replacing any pending one.
            if (progressOverlay.isShown()) {
                if (!completed) {
                    hideControls();
                }
            } else {
                showControls();
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    Message msg = handler.obtainMessage(1);
                    handler.removeMessages(1);
                    handler.sendMessageDelayed(msg, 5000);
                }
            }
        }
    }

    private void showControls() {
        progressOverlay.setVisibility(View.VISIBLE);
        topOverlay.setVisibility(View.VISIBLE);
        if (mediaPlayer != null) {
            // The play or pause button shown matches the player's current state.
            if (mediaPlayer.isPlaying()) {
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void hideControls() {
        topOverlay.setVisibility(View.INVISIBLE);
        progressOverlay.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    public void back(View v) {
        // Same teardown as the back key, which also resets PLAY_POS, so reopening starts from the
        // beginning.
        releasePlayer();
        finish();
    }

    private void adjustSurfaceSize() {
        // 获取窗口的宽高
        int vw = getWindow().getDecorView().getWidth();
        int vh = getWindow().getDecorView().getHeight();
        double vwvh = (double) vw * vh;
        // Fits the video to the window width and falls back to the window height when the result
        // is too tall. Example: a 1080x1920 window and a 1280x720 video give a height of 607.5,
        // which fits, so the size is 1080x607. A 1920x1080 window and a 720x1280 video give
        // 3413.3, which is too tall, so the width becomes 607.5 and the size 606x1079.
        if (vwvh != 0.0) {
            // 按视频宽高比计算显示高度
            double newHeight = (double) vw * videoHeight / videoWidth;
            SurfaceView surface = surfaceView;
            SurfaceHolder holder = surfaceHolder;
            ViewGroup.LayoutParams lp = surface.getLayoutParams();
            if (newHeight > vh) {
                double newWidth = videoWidth * (double) vh / videoHeight;
                holder.setFixedSize((int) newWidth - 1, vh - 1);
                lp.width = (int) newWidth - 1;
                lp.height = vh - 1;
            } else {
                holder.setFixedSize(vw, (int) newHeight);
                lp.width = vw - 1;
                lp.height = (int) newHeight - 1;
            }

            surface.setLayoutParams(lp);
            surface.invalidate();
        }
    }

    @Override
    public void onBackPressed() {
        // Releasing resets PLAY_POS, so reopening starts from the beginning.
        releasePlayer();
        super.onBackPressed();
    }
}
