/*
 * Tests the video player activity with ShadowMediaPlayer knowing the video URL as a 90-second
 * clip, registered before each test. open() builds the activity and calls every surface callback's
 * surfaceCreated by hand instead of waiting for a surface, which is what starts loading. Tests
 * wait on the activity's prepared flag, read its mediaPlayer and overlay views, and finish with
 * back(null). The static CommonConstants.PLAY_POS carries a resume position into the player and is
 * reset to -1 after each test.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.CommonConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;
import java.util.TimeZone;

/** The VIP video: it plays its URL, resumes at the kept position, and offers a refresh after an error. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    /**
     * The source the screen is expected to play; registering it with ShadowMediaPlayer is what
     * lets preparation succeed.
     */
    private static final String VIDEO = "http://media-cdn.example/video/stu_vip.mp4";
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
        // 90 秒的视频，准备好立即可播
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(VIDEO)),
                new ShadowMediaPlayer.MediaInfo(90000, 0));
    }

    @After
    public void stopServer() {
        server.stop();
        // PLAY_POS is static and outlives the activity, so without this reset one test's resume
        // position would reach the next.
        CommonConstants.PLAY_POS = -1;
    }

    /** Opens the player and lets its surface appear, which starts loading the video. */
    private static VideoPlayerActivity open() {
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)).setup().get();
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.player_surface);
        // Each registered callback gets the view's own holder, as it would when a real surface
        // appears.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return activity;
    }

    private static String time(VideoPlayerActivity activity) {
        return ((TextView) activity.findViewById(R.id.player_overlay_time)).getText().toString();
    }

    @Test
    public void videoPlaysFromTheKeptPositionAndPausingKeepsIt() throws Exception {
        // Set before open(), so the player starts from 30 s once it is prepared.
        CommonConstants.PLAY_POS = 30000;
        VideoPlayerActivity activity = open();
        assertTrue(AppTestSupport.idleUntil(() -> activity.prepared));
        try {
            assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(VIDEO)),
                    shadowOf(activity.mediaPlayer).getDataSource());
            assertTrue(activity.mediaPlayer.isPlaying());
            // Playback resumes at the kept 30000 ms, and PLAY_POS is consumed back to -1.
            assertEquals(30000, activity.mediaPlayer.getCurrentPosition());
            assertEquals(-1, CommonConstants.PLAY_POS);
            // 90000 ms is 90 s, shown as 01:30 after the slash.
            assertTrue(time(activity), time(activity).endsWith("/01:30"));

            // Tapping the video shows the overlay controls, so the pause button can then be
            // clicked.
            activity.findViewById(R.id.video_player).performClick();
            AppTestSupport.screenshot(activity, "home-11-vip-video");
            activity.findViewById(R.id.player_overlay_pause).performClick();
            assertTrue(!activity.mediaPlayer.isPlaying());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.player_overlay_play).getVisibility());
        } finally {
            // Runs in finally, so the screen is left even when an assertion above fails.
            activity.back(null);
        }
        assertEquals(-1, CommonConstants.PLAY_POS);
    }

    @Test
    public void aNinetyMinuteVideoShowsItsLengthInChina() throws Exception {
        // The default zone is set to Asia/Shanghai and restored in finally, so the length is
        // formatted in that zone without affecting other tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // Registering the same source again replaces the 90-second info with 5400000 ms, which
            // is 90 minutes and must show as 01:30:00.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(VIDEO)),
                    new ShadowMediaPlayer.MediaInfo(5400000, 0));
            VideoPlayerActivity activity = open();
            assertTrue(AppTestSupport.idleUntil(() -> activity.prepared));
            assertTrue(time(activity), time(activity).endsWith("/01:30:00"));
            activity.back(null);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aFailedLoadOffersRefreshWhichLoadsAgain() throws Exception {
        VideoPlayerActivity activity = open();
        MediaPlayer player = activity.mediaPlayer;
        // Calls the player's error listener with what and extra codes; the overlay must then offer
        // refresh and hide the loading text.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_overlay_refresh).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.player_overlay_loading_text).getVisibility());

        // Refresh hides itself and loads again until the player is prepared.
        activity.findViewById(R.id.player_overlay_refresh).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.player_overlay_refresh).getVisibility());
        assertTrue(AppTestSupport.idleUntil(() -> activity.prepared));
        activity.back(null);
    }
}
