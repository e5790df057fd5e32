/*
 * Robolectric tests cover reclaiming a phone number that is bound to a student account. open()
 * signs in by SMS code on RedisterAndLoginActivity, then expects and launches
 * UnbindPromptActivity, confirms it, and launches UnbindStudentActivity. It waits until the server
 * holds an "appcommon" code for the number. The helpers read SMS codes and records straight from
 * the StandInServer JSON data, both to fill in the inputs and to check the outcome. Each test
 * submits an account and code through verify, then sets or skips the password, or expects a
 * refusal.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import static com.iflytek.elpmobile.parentassistant.AppTestSupport.idleUntil;
import static com.iflytek.elpmobile.parentassistant.AppTestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

import standin.StandInServer;

/** Reclaiming a phone a student's account uses: proved with the student's account and a code, then a password is set. */
@RunWith(RobolectricTestRunner.class)
public class UnbindPromptActivityTest {
    private StandInServer server;
    /**
     * The reclaim screen reached in open(); every test and helper below works on it.
     */
    private UnbindStudentActivity unbind;

    @Before
    public void open() throws Exception {
        server = StandInServer.start();
        // The login screen is built with showType 0, the mode this sign-in flow uses.
        RedisterAndLoginActivity login = Robolectric.buildActivity(RedisterAndLoginActivity.class,
                new Intent().putExtra("showType", 0)).setup().get();
        ((EditText) login.findViewById(R.id.edt_phone)).setText("13700000003");
        login.findViewById(R.id.txt_time).performClick();
        // Tapping the timer asks for a code. The test idles until the server has stored an
        // "applogin" code for the number, then types that code in.
        idleUntil(() -> smsCode("13700000003", "applogin") != null);
        ((EditText) login.findViewById(R.id.edt_vercode)).setText(smsCode("13700000003", "applogin"));
        login.findViewById(R.id.login_btn).performClick();

        // Signing in with a number that is bound to a student must start the prompt, which names
        // that number.
        UnbindPromptActivity prompt = (UnbindPromptActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
        assertEquals("系统检测到您的手机号:13700000003 已绑定学生账号",
                ((TextView) prompt.findViewById(R.id.txt_student_username)).getText().toString());
        prompt.findViewById(R.id.btn_confirm).performClick();
        unbind = (UnbindStudentActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
        // The "appcommon" code that verify submits only exists after the server has recorded it,
        // so the test waits here before any test reads it.
        idleUntil(() -> smsCode("13700000003", "appcommon") != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String smsCode(String mobile, String type) {
        JsonObject codes = server.api().data().getAsJsonObject("smsCodes").getAsJsonObject(mobile);
        // Returns null when the number has no entry, or has no code of that type. Requires a
        // "smsCodes" object in the server data.
        return codes == null || !codes.has(type) ? null : codes.getAsJsonObject(type).get("code").getAsString();
    }

    private JsonObject find(String list, String key, String value) {
        // A linear scan that returns the first item whose key, read as a string, equals value.
        // Items without the key are skipped, and null means there is no match.
        for (JsonElement item : server.api().data().getAsJsonArray(list)) {
            if (item.getAsJsonObject().has(key) && value.equals(item.getAsJsonObject().get(key).getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private void verify(String account, String code) {
        // Writes straight into the activity's input fields, then presses verify.
        unbind.accountInput.setText(account);
        unbind.codeInput.setText(code);
        unbind.findViewById(R.id.btn_verify).performClick();
    }

    private ResetPasswordActivity resetScreen() throws Exception {
        // The student account plus the real code must lead to ResetPasswordActivity, which is then
        // launched for the caller.
        verify("hf2024015", smsCode("13700000003", "appcommon"));
        Intent reset = AppTestSupport.nextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        return (ResetPasswordActivity) AppTestSupport.launch(reset);
    }

    @Test
    public void phoneIsFreedMadeAParentOfTheStudentAndGivenANewPassword() throws Exception {
        ResetPasswordActivity reset = resetScreen();
        // The default password is the one the server stored on the newly created parent record,
        // and the screen must show it.
        String defaultPassword = find("parents", "mobile", "13700000003").get("password").getAsString();
        assertEquals("默认密码 " + defaultPassword, ((TextView) reset.findViewById(R.id.txt_default_pwd)).getText().toString());

        ((EditText) reset.findViewById(R.id.txt_password)).setText("zhang88");
        AppTestSupport.screenshot(unbind, "account-6-reclaim-phone");
        AppTestSupport.screenshot(reset, "account-6-reclaim-phone-result");
        reset.findViewById(R.id.btn_modify).performClick();

        // After saving, the number must belong to a parent whose first child is st3, and the
        // student record must no longer carry the mobile.
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
        JsonObject parent = find("parents", "mobile", "13700000003");
        assertEquals("zhang88", parent.get("password").getAsString());
        assertEquals("st3", parent.getAsJsonArray("children").get(0).getAsString());
        assertFalse(find("students", "id", "st3").has("mobile"));
        // 下次启动用新密码重新登录
        assertTrue(PreferenceStore.getBoolean("key_login_status", false));
        assertEquals("zhang88", PreferenceStore.getString("key_password", ""));
    }

    @Test
    public void skippingKeepsTheDefaultPassword() throws Exception {
        ResetPasswordActivity reset = resetScreen();
        String defaultPassword = find("parents", "mobile", "13700000003").get("password").getAsString();
        // Skipping still continues to MainActivity but leaves the stored password unchanged.
        reset.findViewById(R.id.btn_jump).performClick();

        assertEquals(MainActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
        assertEquals(defaultPassword, find("parents", "mobile", "13700000003").get("password").getAsString());
    }

    @Test
    public void anotherStudentsAccountIsRefusedByTheApp() throws Exception {
        // A real code paired with a different student's account must bring up the mismatch dialog.
        // No parent record may be created for the number.
        verify("hf2024001", smsCode("13700000003", "appcommon"));

        idleUntil(() -> ShadowDialog.getLatestDialog() != null && AppTestSupport
                .texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您输入的账号与手机号不一致"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(find("parents", "mobile", "13700000003"));
    }

    @Test
    public void wrongCodeLeavesThePhoneWithTheStudent() throws Exception {
        String code = smsCode("13700000003", "appcommon");
        // The code picked always differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000. The student must keep the phone.
        verify("张伟", code.equals("000000") ? "111111" : "000000");

        idleUntil(() -> "验证码错误，请重新输入".equals(latestToast()));
        assertEquals("验证码错误，请重新输入", latestToast());
        assertEquals("13700000003", find("students", "id", "st3").get("mobile").getAsString());
    }
}
