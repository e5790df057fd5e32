/*
 * Covers the appeal path, where a new phone claims a child who is already bound to another parent.
 * Setup goes through RegisterActivity with an unregistered phone plus the account and name of a
 * bound child. It waits for the alert dialog, clicks the dialog's right button, and launches
 * AppealActivity. submit types the child's password. On the verify screen, the success test enters
 * the appeal code and a new password, then checks the parents data, the global user info, and the
 * notice that the former parent sees at the next sign-in. The helpers read smsCodes and parents
 * directly from the server data.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import static com.iflytek.elpmobile.parentassistant.AppTestSupport.idleUntil;
import static com.iflytek.elpmobile.parentassistant.AppTestSupport.latestToast;
import static org.junit.Assert.assertEquals;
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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.main.LoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

import standin.StandInServer;

/**
 * Appeal: a child bound to another phone is proved with its own password and moves to the new
 * account; the former parent is told so at the next sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppealActivityTest {
    private StandInServer server;
    private AppealActivity activity;

    @Before
    public void open() throws Exception {
        server = StandInServer.start();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.phoneItem.setText("13600000009");
        register.accountItem.getEditText().setText("hf2024001");
        register.nameItem.getEditText().setText("王小明");
        register.nextStepButton.performClick();
        // The bound-child check comes back asynchronously as an alert dialog, so the test waits
        // for it; the right button is the one that leads on to the appeal.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogUtils.CustomAlertDialog);
        ((DialogUtils.CustomAlertDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        activity = (AppealActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String smsCode(String mobile, String type) {
        JsonObject codes = server.api().data().getAsJsonObject("smsCodes").getAsJsonObject(mobile);
        return codes == null || !codes.has(type) ? null : codes.getAsJsonObject(type).get("code").getAsString();
    }

    /**
     * Returns the first parent whose mobile matches, or null. A null is what shows that a refused
     * appeal created no new account.
     */
    private JsonObject parent(String mobile) {
        for (JsonElement parent : server.api().data().getAsJsonArray("parents")) {
            if (mobile.equals(parent.getAsJsonObject().get("mobile").getAsString())) {
                return parent.getAsJsonObject();
            }
        }
        return null;
    }

    private void submit(String childPassword) {
        ((EditText) activity.mainContainer.getChildAt(2).findViewById(R.id.register_edit_item_edit)).setText(childPassword);
        activity.nextStepButton.performClick();
    }

    @Test
    public void provedChildMovesToTheNewAccountWhichIsSignedIn() throws Exception {
        submit("123456");
        AppTestSupport.screenshot(activity, "account-5-appeal");
        AppealVerifyActivity verify = (AppealVerifyActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
        // The verify screen gets the phone that was typed on the register screen in setup.
        assertEquals("13600000009", verify.cellphone);

        // The code is read from the server's appappeal entry, so the real code is always the one
        // entered.
        verify.vcodeItem.getCodeEdit().setText(smsCode("13600000009", "appappeal"));
        verify.passwordItem.getEditText().setText("wang2024");
        AppTestSupport.screenshot(verify, "account-5-appeal-verify");
        verify.nextStepButton.performClick();

        assertEquals(MainActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
        // The move shows on both sides: the new parent's first child is st1 and the former
        // parent's children list is empty.
        assertEquals("st1", parent("13600000009").getAsJsonArray("children").get(0).getAsString());
        assertEquals(0, parent("13800000001").getAsJsonArray("children").size());
        assertEquals("王小明", GlobalVariables.getUserInfo().getCurrChildName());

        // 原家长登录：提示孩子已被新手机号绑定
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("showType", 0)).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("abc123");
        login.findViewById(R.id.login_btn).performClick();
        // In the pattern, (?s) lets .* match across line breaks in the dialog's texts. The date
        // and time are matched only as digit patterns, so the check does not depend on the clock.
        // The new phone is expected in masked form, with four asterisks in the middle.
        assertTrue(idleUntil(() -> AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).matches(
                "(?s).*您的孩子 王小明 的账号于\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d被家长账号136\\*{4}0009绑定，.*")));
    }

    @Test
    public void wrongChildPasswordSendsNoCode() throws Exception {
        submit("654321");

        idleUntil(() -> "孩子账号的密码错误".equals(latestToast()));
        assertEquals("孩子账号的密码错误", latestToast());
        // The wrong password is refused before any appappeal code is stored.
        assertNull(smsCode("13600000009", "appappeal"));
    }

    @Test
    public void wrongCodeLeavesTheChildWhereItWas() throws Exception {
        submit("123456");
        AppealVerifyActivity verify = (AppealVerifyActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
        String code = smsCode("13600000009", "appappeal");
        // Picks a code that is certain to differ from the sent one: 111111 if the sent code is
        // 000000, otherwise 000000.
        verify.vcodeItem.getCodeEdit().setText(code.equals("000000") ? "111111" : "000000");
        verify.passwordItem.getEditText().setText("wang2024");
        verify.nextStepButton.performClick();

        idleUntil(() -> "验证码错误，请重新输入".equals(latestToast()));
        // After a wrong code, the code field is expected to be cleared.
        assertEquals("", verify.vcodeItem.getCode());
        // The child is still the former parent's first child, and no account exists for the new
        // phone.
        assertEquals("st1", parent("13800000001").getAsJsonArray("children").get(0).getAsString());
        assertNull(parent("13600000009"));
    }
}
