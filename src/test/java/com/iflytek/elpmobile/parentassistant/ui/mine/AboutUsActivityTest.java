/*
 * Reaches the About page through the app's own navigation: sign in against a StandInServer, then
 * the mine tab, then settings, then About. The WebView must load about_us.html from the assets,
 * and the asset's HTML must call jsGetAppVersion on the JsCallAndroidInterface bridge. The object
 * registered under that name must answer 1.0, and the back button must finish the activity.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.webkit.WebView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;

import standin.StandInServer;

/** About us, opened from the settings: the page from the app's assets, which asks the app for its version. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // MainActivity needs a signed-in user, so the session is set up before any activity is
        // built.
        AppTestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheAboutPageThatAsksForTheVersion() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mine).performClick();
        // The mine tab's content appears only after the click is processed, so the settings button
        // is looked up once it exists.
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.btn_setting) != null);
        main.findViewById(R.id.btn_setting).performClick();
        SettingActivity settings = (SettingActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
        settings.findViewById(R.id.btn_about_us).performClick();
        AboutUsActivity about = (AboutUsActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());

        WebView page = (WebView) about.findViewById(R.id.webView);
        assertEquals("file:///android_asset/about_us.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = about.getAssets().open("about_us.html")) {
            // The \A delimiter makes Scanner return the whole stream as a single token, which is
            // the full HTML text.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html.contains("JsCallAndroidInterface.jsGetAppVersion()"));
        }
        // The cast succeeding shows the bridge is the activity itself, so jsGetAppVersion is
        // called on it directly without running any JavaScript.
        AboutUsActivity js = (AboutUsActivity) shadowOf(page).getJavascriptInterface("JsCallAndroidInterface");
        assertEquals("1.0", js.jsGetAppVersion());
        AppTestSupport.screenshot(about, "mine-9-settings-about");

        about.findViewById(R.id.btn_back).performClick();
        assertTrue(about.isFinishing());
    }
}
