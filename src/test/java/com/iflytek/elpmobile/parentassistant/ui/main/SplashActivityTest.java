/*
 * Checks SplashActivity's two ways of starting. When no version is stored, the guide appears and
 * its enter button leads to LoginActivity and stores the app version under key_Version. When a
 * saved login exists and key_Version already equals the current version, the splash signs in again
 * without the guide and starts MainActivity with the child loaded. Whether the guide shows depends
 * on the stored version, so the second test writes it before building the splash.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import static com.iflytek.elpmobile.parentassistant.AppTestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

import standin.StandInServer;

/** The start: the guide after a version change, then the login screen or, signed in again, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstStartShowsTheGuideThenTheLoginScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This is a one-element array because a lambda can capture only effectively final locals,
        // and the wait has to store the view it finds.
        View[] enter = new View[1];
        // The enter button may be missing or hidden right after setup, so the wait looks up the
        // view again on each poll and needs it to be both present and visible.
        AppTestSupport.idleUntil(() -> (enter[0] = splash.findViewById(R.id.btn_top)) != null
                && enter[0].getVisibility() == View.VISIBLE);
        enter[0].performClick();

        Intent next = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Storing the current version is what makes the next start skip the guide; the second test
        // sets the same key by hand.
        assertEquals(AppConfig.getVersionName(splash), PreferenceStore.getString("key_Version", ""));
    }

    @Test
    public void savedParentIsSignedInAgainAndReachesTheMainScreen() throws Exception {
        // The login is saved before the splash is built, so the splash finds it on its first
        // start.
        AppTestSupport.saveLogin("13800000001", "abc123");
        // Writing the current version here means the guide is not shown and the splash goes
        // straight to signing in.
        PreferenceStore.putString("key_Version", AppConfig.getVersionName(
                org.robolectric.RuntimeEnvironment.getApplication()));
        Robolectric.buildActivity(SplashActivity.class).setup();

        // No click is needed here; the splash itself signs in again and starts the main screen.
        Intent next = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("王小明", GlobalVariables.getUserInfo().getCurrChildName());
    }
}
