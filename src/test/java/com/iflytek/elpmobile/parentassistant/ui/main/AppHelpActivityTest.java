/*
 * Drives the help and hotline buttons on the register screen under Robolectric and checks where
 * each one leads. Before each test a server is started and a fresh register activity is built, and
 * the server is stopped after the test. One test follows the help button to the help activity,
 * checks its text, and uses its back button. The other test checks that the hotline button opens a
 * call dialog.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.main.register.RegisterActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.CallPhoneDialog;

import standin.StandInServer;

/** The help line under the register form: the help page and the hotline. */
@RunWith(RobolectricTestRunner.class)
public class AppHelpActivityTest {
    private StandInServer server;
    private RegisterActivity register;

    @Before
    public void open() throws Exception {
        // The server starts before the activity is built, so it is already running from the
        // register screen's first lifecycle step.
        server = StandInServer.start();
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void helpOpensTheHelpPageWhichGoesBack() throws Exception {
        register.findViewById(R.id.btn_help).performClick();
        // Robolectric only records the intent for the next activity and does not open it, so the
        // helper reads that intent and launches it by hand below.
        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(AppHelpActivity.class.getName(), next.getComponent().getClassName());

        AppHelpActivity help = (AppHelpActivity) AppTestSupport.launch(next);
        assertTrue(AppTestSupport.texts(help.getWindow().getDecorView()).contains("忘记密码怎么办"));
        AppTestSupport.screenshot(help, "account-9-app-help");
        help.findViewById(R.id.btn_back).performClick();
        // The back button starts nothing new, so the only way to see its effect is that the help
        // activity has marked itself as finishing.
        assertTrue(help.isFinishing());
    }

    @Test
    public void hotlineOffersTheCall() throws Exception {
        register.findViewById(R.id.btn_call_hotline).performClick();

        // The latest dialog comes from Robolectric's shadow record, so this passes only if the
        // hotline click opened a CallPhoneDialog and that dialog is still showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CallPhoneDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
