/*
 * Tests SettingActivity, reached from the mine tab of MainActivity, against a StandInServer. The
 * tests check the shown phone and version, the update check's toast and the start of the child
 * list. They also check sign-out: it starts LoginActivity, finishes the screen, clears the global
 * user info and stores the login status as false. MyInfoActivity is built directly and is checked
 * for the same phone, its password-change entry and its own sign-out.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.main.LoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

import standin.StandInServer;

/** The settings: the phone and version shown, the update check, the child list, signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private StandInServer server;
    private SettingActivity activity;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mine).performClick();
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.btn_setting) != null);
        main.findViewById(R.id.btn_setting).performClick();
        // Launches the settings activity that the mine tab's setting button started.
        activity = (SettingActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsThePhoneAndVersionAndChecksForAnUpdate() throws Exception {
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.txt_user_number)).getText().toString());
        // Only the prefix is checked, so the test does not depend on the version number.
        assertTrue(((TextView) activity.findViewById(R.id.txt_app_version)).getText().toString().startsWith("当前版本："));
        AppTestSupport.screenshot(activity, "mine-9-settings");
        activity.findViewById(R.id.btn_check_update).performClick();
        // The update check ends with the toast for being on the newest version.
        assertTrue(AppTestSupport.idleUntil(() -> "已经是最新版本啦".equals(AppTestSupport.latestToast())));
    }

    @Test
    public void myChildOpensTheChildList() throws Exception {
        activity.findViewById(R.id.btn_my_child).performClick();
        assertEquals(ChildListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingOutOpensTheLoginScreen() throws Exception {
        activity.findViewById(R.id.btn_logout).performClick();
        // Signing out starts the login screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(GlobalVariables.getUserInfo());
        // The default is true, so the check passes only if false was actually stored.
        assertFalse(PreferenceStore.getBoolean("key_login_status", true));
    }

    @Test
    public void myInfoShowsThePhoneOpensThePasswordChangeAndSignsOut() throws Exception {
        // Built directly rather than from the settings, so it reads the same signed-in user.
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.txt_user_number)).getText().toString());
        info.findViewById(R.id.btn_modify_password).performClick();
        assertEquals(ModifyPasswordActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        info.findViewById(R.id.btn_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // The info screen's sign-out also stores the login status as false.
        assertFalse(PreferenceStore.getBoolean("key_login_status", true));
    }
}
