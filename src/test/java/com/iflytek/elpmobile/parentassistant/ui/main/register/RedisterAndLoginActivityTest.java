/*
 * Checks sign-in with phone and SMS code, opened through LoginActivity's other-login button.
 * requestCode types the phone, clicks the send-code view, waits until the server's data holds an
 * applogin code for that mobile, and returns the code. signIn types a code and clicks login.
 * Depending on how each phone is seeded, the tests follow the app to MainActivity, a refusal
 * toast, a registration dialog, a cannot-register notice, or UnbindPromptActivity. The expiry test
 * rewrites the stored code's expires field directly in the server data.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import static com.iflytek.elpmobile.parentassistant.AppTestSupport.idleUntil;
import static com.iflytek.elpmobile.parentassistant.AppTestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.main.LoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;

import standin.StandInServer;

/** Signing in with phone and SMS code, opened from the login screen's "其他方式登录". */
@RunWith(RobolectricTestRunner.class)
public class RedisterAndLoginActivityTest {
    private StandInServer server;
    private RedisterAndLoginActivity activity;

    @Before
    public void open() throws Exception {
        server = StandInServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("showType", 0))
                .setup().get();
        login.findViewById(R.id.btn_other_login).performClick();
        // The login screen only records the intent for the code sign-in screen, and this launches
        // it.
        activity = (RedisterAndLoginActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The code the server sent to the mobile for the type, as the phone shows it, or null. */
    private String smsCode(String mobile, String type) {
        JsonObject codes = server.api().data().getAsJsonObject("smsCodes").getAsJsonObject(mobile);
        return codes == null || !codes.has(type) ? null : codes.getAsJsonObject(type).get("code").getAsString();
    }

    private String requestCode(String mobile) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.edt_phone)).setText(mobile);
        activity.findViewById(R.id.txt_time).performClick();
        // The code is stored asynchronously, so the wait makes sure a real code is returned and
        // not null.
        idleUntil(() -> smsCode(mobile, "applogin") != null);
        return smsCode(mobile, "applogin");
    }

    private void signIn(String code) {
        ((EditText) activity.findViewById(R.id.edt_vercode)).setText(code);
        activity.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void parentSignsInWithTheCodeTheServerSentAndReachesTheMainScreen() throws Exception {
        signIn(requestCode("13800000001"));
        AppTestSupport.screenshot(activity, "account-1-code-sign-in");

        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        AppTestSupport.screenshot(AppTestSupport.launch(next), "account-1-code-sign-in-result");
        assertEquals("王小明", GlobalVariables.getUserInfo().getCurrChildName());
        // After a successful sign-in, the applogin entry is gone, so the same code cannot be used
        // twice.
        assertNull("a code is good once", smsCode("13800000001", "applogin"));
    }

    @Test
    public void wrongOrExpiredCodeIsRefusedWithTheServersMessage() throws Exception {
        String code = requestCode("13800000001");
        // Picks a code that is certain to differ from the sent one: 111111 if the sent code is
        // 000000, otherwise 000000.
        signIn(code.equals("000000") ? "111111" : "000000");
        idleUntil(() -> "验证码错误，请重新输入".equals(latestToast()));
        assertEquals("验证码错误，请重新输入", latestToast());

        // Sets the stored applogin entry to expire one millisecond before now.
        server.api().data().getAsJsonObject("smsCodes").getAsJsonObject("13800000001")
                .getAsJsonObject("applogin").addProperty("expires", System.currentTimeMillis() - 1);
        // The correct code is sent this time, so the refusal can only come from the expiry.
        signIn(code);
        idleUntil(() -> "验证码已过期，请重新获取".equals(latestToast()));
        assertEquals("验证码已过期，请重新获取", latestToast());
        // Neither refusal started another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyCodeIsCaughtByTheAppAndNothingIsSent() throws Exception {
        ((EditText) activity.findViewById(R.id.edt_phone)).setText("13800000001");
        // A phone is typed but the code is empty, so the prompt comes from the app's own check.
        signIn("");

        idleUntil(() -> "请输入验证码".equals(latestToast()));
        assertEquals("请输入验证码", latestToast());
    }

    @Test
    public void unregisteredMobileOffersRegistrationWithTheTypedPhone() throws Exception {
        signIn(requestCode("13600000009"));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);

        // The dialog's confirm button opens RegisterActivity with the phone from this screen
        // already filled in.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        RegisterActivity register = (RegisterActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
        assertEquals("13600000009", register.phoneItem.getText());
    }

    @Test
    public void blockedMobileShowsItCannotRegister() throws Exception {
        signIn(requestCode("13300000000"));

        View cannot = activity.findViewById(R.id.tv_cannot_register);
        // For this phone the app shows the cannot-register notice on the same screen, so the test
        // waits for it to become visible.
        idleUntil(() -> cannot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cannot.getVisibility());
    }

    @Test
    public void studentsOwnMobileLeadsToTheUnbindPromptWithTheStudent() throws Exception {
        signIn(requestCode("13700000003"));

        // A student's own mobile leads to UnbindPromptActivity, and the intent carries the
        // student's name, the student code, and the phone.
        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(UnbindPromptActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张伟", next.getStringExtra("stuName"));
        assertEquals("hf2024015", next.getStringExtra("stuCode"));
        assertTrue(next.getStringExtra("cellphone").equals("13700000003"));
    }
}
