/*
 * Walks through the forgotten-password flow starting from the login screen. Each test builds
 * LoginActivity with showType 0. openFromLogin types the phone into the login field and opens
 * ForgetPwdActivity. verifyScreen goes on to ForgetPwdVerifyActivity and waits until the server
 * has stored the reset code. The helpers read the server's data directly: smsCodes is keyed by
 * mobile and then by type, and parents holds the stored passwords. With these, the tests can type
 * the real code and then check what was saved. The login activity has to exist before
 * openFromLogin runs, and the success test reads the fields of that same instance back at the end.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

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
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.main.register.HintDialog;

import standin.StandInServer;

/** Forgotten password: the phone is checked, a code is sent, the password is reset and handed back to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
    private StandInServer server;
    /**
     * This is kept as a field because the success test expects the reset to write the phone and
     * the new password into this same login instance.
     */
    private LoginActivity login;

    @Before
    public void open() throws Exception {
        server = StandInServer.start();
        login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("showType", 0)).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The account typed here is where the forgot-password flow gets its phone, so the unregistered
     * and student tests choose their case only through this argument.
     */
    private ForgetPwdActivity openFromLogin(String typedAccount) throws Exception {
        ((EditText) login.findViewById(R.id.login_name)).setText(typedAccount);
        login.findViewById(R.id.btn_forget_password).performClick();
        return (ForgetPwdActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
    }

    private String smsCode(String mobile, String type) {
        JsonObject codes = server.api().data().getAsJsonObject("smsCodes").getAsJsonObject(mobile);
        // Returns null when the mobile has no entry yet or has no code of this type. That lets the
        // same call serve as a wait condition and as proof that no code was sent. For example, a
        // mobile with only an applogin entry gives null when asked for appfindpwd.
        return codes == null || !codes.has(type) ? null : codes.getAsJsonObject(type).get("code").getAsString();
    }

    private String passwordOf(String mobile) {
        // Scans the parents list in order, returns the first password whose mobile matches, and
        // returns null when none matches.
        for (com.google.gson.JsonElement parent : server.api().data().getAsJsonArray("parents")) {
            if (mobile.equals(parent.getAsJsonObject().get("mobile").getAsString())) {
                return parent.getAsJsonObject().get("password").getAsString();
            }
        }
        return null;
    }

    private ForgetPwdVerifyActivity verifyScreen(String mobile) throws Exception {
        ForgetPwdActivity forget = openFromLogin(mobile);
        forget.nextStepButton.performClick();
        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(ForgetPwdVerifyActivity.class.getName(), next.getComponent().getClassName());
        ForgetPwdVerifyActivity verify = (ForgetPwdVerifyActivity) AppTestSupport.launch(next);
        // The code is sent after the verify screen opens, so the wait makes sure reset later gets
        // a real code and not null.
        idleUntil(() -> smsCode(mobile, "appfindpwd") != null);
        return verify;
    }

    private void reset(ForgetPwdVerifyActivity verify, String code, String password) {
        verify.vcodeItem.getCodeEdit().setText(code);
        verify.passwordItem.getEditText().setText(password);
        verify.nextStepButton.performClick();
    }

    @Test
    public void passwordIsResetWithTheSentCodeAndTheLoginScreenGetsIt() throws Exception {
        ForgetPwdVerifyActivity verify = verifyScreen("13800000001");
        reset(verify, smsCode("13800000001", "appfindpwd"), "newpass1");
        AppTestSupport.screenshot(verify, "account-2-forgotten-password");

        // The reset's answer comes back asynchronously. The test waits for the verify screen to
        // finish before reading the stored password and the login fields that the result fills in.
        idleUntil(verify::isFinishing);
        assertEquals("newpass1", passwordOf("13800000001"));
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.login_name)).getText().toString());
        assertEquals("newpass1", ((EditText) login.findViewById(R.id.login_pwd)).getText().toString());
        AppTestSupport.screenshot(login, "account-2-forgotten-password-result");
    }

    @Test
    public void wrongCodeLeavesThePasswordAsItWas() throws Exception {
        ForgetPwdVerifyActivity verify = verifyScreen("13800000001");
        String code = smsCode("13800000001", "appfindpwd");
        // Picks a code that is certain to differ from the sent one: 111111 if the sent code is
        // 000000, otherwise 000000.
        reset(verify, code.equals("000000") ? "111111" : "000000", "newpass1");

        idleUntil(() -> "验证码错误，请重新输入".equals(latestToast()));
        assertEquals("验证码错误，请重新输入", latestToast());
        // The stored password is still the seeded one, the same password LoginActivityTest signs
        // in with.
        assertEquals("abc123", passwordOf("13800000001"));
    }

    @Test
    public void unregisteredPhoneOffersRegistrationInsteadOfACode() throws Exception {
        ForgetPwdActivity forget = openFromLogin("13600000009");
        forget.nextStepButton.performClick();

        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No stored appfindpwd code shows that the app stopped at the registration dialog without
        // asking for one.
        assertNull(smsCode("13600000009", "appfindpwd"));
    }

    @Test
    public void studentsPhoneIsRefusedWithTheAppsText() throws Exception {
        ForgetPwdActivity forget = openFromLogin("13700000003");
        forget.nextStepButton.performClick();

        idleUntil(() -> "该学生已绑定其他手机号".equals(latestToast()));
        assertEquals("该学生已绑定其他手机号", latestToast());
        // The shadow is read directly so that the case where nothing was started shows up as null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
