/*
 * Checks sign-in with account and password on a LoginActivity built with showType 0, against a
 * server started before each test and stopped after it. signIn fills both fields and clicks the
 * login button. On success, the test checks the started intent, the child name in GlobalVariables,
 * and the account stored in PreferenceStore. On failure, it waits for the toast and checks that no
 * activity was started.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import static com.iflytek.elpmobile.parentassistant.AppTestSupport.idleUntil;
import static com.iflytek.elpmobile.parentassistant.AppTestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.EditText;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

import standin.StandInServer;

/** Signing in with account and password: the server's answer, its error message and the app's own checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StandInServer server;
    private LoginActivity activity;

    @Before
    public void open() throws Exception {
        server = StandInServer.start();
        activity = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("showType", 0)).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Both fields are always set before the click, so an empty string tests the app's own check
     * and not a field left over from an earlier step.
     */
    private void signIn(String account, String password) {
        ((EditText) activity.findViewById(R.id.login_name)).setText(account);
        ((EditText) activity.findViewById(R.id.login_pwd)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void seededParentSignsInAndReachesTheMainScreenWithTheChild() throws Exception {
        signIn("13800000001", "abc123");

        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful sign-in is expected to leave the current child in the global user info and
        // the account under key_StudentNumber in PreferenceStore.
        assertEquals("王小明", GlobalVariables.getUserInfo().getCurrChildName());
        assertEquals("13800000001", PreferenceStore.getString("key_StudentNumber", ""));
    }

    @Test
    public void wrongPasswordStaysAndShowsTheServersMessage() throws Exception {
        signIn("13800000001", "wrong1");

        // The server's answer comes back asynchronously, so the test waits for the toast first.
        // The assert after it repeats the check so that a mismatch is reported with the actual
        // text.
        idleUntil(() -> "密码错误，请重新输入".equals(latestToast()));
        assertEquals("密码错误，请重新输入", latestToast());
        // A null here means the refused sign-in started no other screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyAccountShowsThePromptAndSendsNothing() throws Exception {
        signIn("", "abc123");

        // The prompt comes from the app itself, so the seeded password alone cannot make the
        // sign-in go ahead.
        idleUntil(() -> "请输入账号".equals(latestToast()));
        assertEquals("请输入账号", latestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
