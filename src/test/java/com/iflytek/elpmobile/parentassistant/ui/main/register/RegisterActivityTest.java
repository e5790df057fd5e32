/*
 * Drives registration end to end under Robolectric. Each test starts a StandInServer and reaches
 * RegisterActivity by clicking the register button on LoginActivity. It then fills the phone,
 * child account and name fields and presses next. Helpers read the server's JSON data directly
 * (the SMS codes it issued and the parents it stored), so each test checks both what the app shows
 * and what the server recorded. A successful first step leads to RegisterVerifyActivity, where the
 * code and password finish registration; conflicts end in a CustomAlertDialog or a toast instead.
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
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.main.LoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

import standin.StandInServer;

/** Registering with the child's account: the code is sent, the account made and signed in; the conflicts lead to their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private StandInServer server;
    private RegisterActivity activity;

    /**
     * LoginActivity is built with showType 0 and its register button clicked, and the intent the
     * app started is what gets launched, so the activity under test carries whatever extras the
     * app itself passed.
     */
    @Before
    public void open() throws Exception {
        server = StandInServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("showType", 0))
                .setup().get();
        login.findViewById(R.id.btn_to_register).performClick();
        activity = (RegisterActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Walks smsCodes, then the mobile, then the code type, down to code. It returns null when
     * nothing was sent to that mobile or nothing of that type, which lets the conflict tests
     * assert that no code was issued.
     */
    private String smsCode(String mobile, String type) {
        JsonObject codes = server.api().data().getAsJsonObject("smsCodes").getAsJsonObject(mobile);
        return codes == null || !codes.has(type) ? null : codes.getAsJsonObject(type).get("code").getAsString();
    }

    /**
     * Linear search of the server's parents array by mobile; null means no account exists for that
     * number.
     */
    private JsonObject parent(String mobile) {
        for (JsonElement parent : server.api().data().getAsJsonArray("parents")) {
            if (mobile.equals(parent.getAsJsonObject().get("mobile").getAsString())) {
                return parent.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Fills the three first-step fields and presses next; waiting for what follows (a started
     * activity, a dialog or a toast) is left to the caller.
     */
    private void next(String mobile, String account, String name) {
        activity.phoneItem.setText(mobile);
        activity.accountItem.getEditText().setText(account);
        activity.nameItem.getEditText().setText(name);
        activity.nextStepButton.performClick();
    }

    /**
     * Requires the first step to succeed: the next started intent must name
     * RegisterVerifyActivity, which is then launched and returned.
     */
    private RegisterVerifyActivity verifyScreen(String mobile, String account, String name) throws Exception {
        next(mobile, account, name);
        Intent verify = AppTestSupport.nextStartedActivity();
        assertEquals(RegisterVerifyActivity.class.getName(), verify.getComponent().getClassName());
        return (RegisterVerifyActivity) AppTestSupport.launch(verify);
    }

    private void register(RegisterVerifyActivity verify, String code, String password) {
        verify.vcodeItem.getCodeEdit().setText(code);
        verify.passwordItem.getEditText().setText(password);
        verify.nextStepButton.performClick();
    }

    /**
     * Waits until the latest dialog is a CustomAlertDialog whose view texts contain the given
     * text, so an earlier dialog or one with other text does not satisfy the wait.
     */
    private DialogUtils.CustomAlertDialog dialogSaying(String text) throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogUtils.CustomAlertDialog
                && AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return (DialogUtils.CustomAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newParentRegistersWithTheChildsAccountAndIsSignedIn() throws Exception {
        RegisterVerifyActivity verify = verifyScreen("13600000009", "hf2024021", "刘洋");
        // The code typed is the one the server recorded for this mobile under appregister, so the
        // test passes only if the app requested a code of that type.
        register(verify, smsCode("13600000009", "appregister"), "liu2024");
        AppTestSupport.screenshot(verify, "account-3-register");

        // Success starts MainActivity; the server must hold the new parent with the chosen
        // password and the child's id first in children, and the global user info must name that
        // child as current.
        Intent main = AppTestSupport.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("liu2024", parent("13600000009").get("password").getAsString());
        assertEquals("st4", parent("13600000009").getAsJsonArray("children").get(0).getAsString());
        assertEquals("刘洋", GlobalVariables.getUserInfo().getCurrChildName());
    }

    @Test
    public void wrongCodeMakesNoAccountAndClearsTheCode() throws Exception {
        RegisterVerifyActivity verify = verifyScreen("13600000009", "hf2024021", "刘洋");
        String code = smsCode("13600000009", "appregister");
        // Picks a code certain to differ from the real one: if the server's code is 000000, 111111
        // is sent instead.
        register(verify, code.equals("000000") ? "111111" : "000000", "liu2024");

        idleUntil(() -> "验证码错误，请重新输入".equals(latestToast()));
        assertEquals("验证码错误，请重新输入", latestToast());
        // After the rejected code the code field is emptied and no parent has been created for the
        // mobile.
        assertEquals("", verify.vcodeItem.getCode());
        assertNull(parent("13600000009"));
    }

    @Test
    public void takenPhoneOffersToSignIn() throws Exception {
        // The phone is already registered: the dialog's right button leads to LoginActivity, and
        // no appregister code was sent.
        next("13800000001", "hf2024021", "刘洋");

        dialogSaying("该手机号已注册").getRightButton().performClick();
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
        assertNull(smsCode("13800000001", "appregister"));
    }

    @Test
    public void childBoundToAnotherParentOffersTheAppeal() throws Exception {
        // The child account is already bound to another phone: the dialog's right button opens
        // AppealActivity.
        next("13600000009", "hf2024001", "王小明");

        dialogSaying("学生王小明已被其他手机号绑定").getRightButton().performClick();
        assertEquals(AppealActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountAndNameThatDoNotMatchAreRefused() throws Exception {
        // The account and the name do not belong together, so the app shows a toast and no code is
        // sent.
        next("13600000009", "hf2024021", "王小明");

        idleUntil(() -> "学生账号与姓名不符，请核对后重试".equals(latestToast()));
        assertEquals("学生账号与姓名不符，请核对后重试", latestToast());
        assertNull(smsCode("13600000009", "appregister"));
    }

    @Test
    public void invalidPhoneIsCaughtByTheApp() throws Exception {
        // A seven-digit number is refused with a toast, and no activity is started.
        next("1360000", "hf2024021", "刘洋");

        idleUntil(() -> latestToast() != null);
        assertEquals("请输入正确的手机号", latestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backShowsTheStayOverlayAndTheTreatyOpensItsPage() throws Exception {
        // The first back press shows the overlay holding btn_problem instead of leaving; the
        // second press hides it again.
        View pop = activity.findViewById(R.id.btn_problem);
        activity.onBackPressed();
        assertTrue(pop.isShown());
        activity.onBackPressed();
        assertTrue(!pop.isShown());

        // The treaty link opens RegisterTreatyActivity, whose WebView must have loaded treaty.html
        // from the app's assets.
        activity.findViewById(R.id.btn_treaty).performClick();
        RegisterTreatyActivity treaty = (RegisterTreatyActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
        WebView web = (WebView) treaty.findViewById(R.id.webView);
        assertEquals("file:///android_asset/treaty.html", shadowOf(web).getLastLoadedUrl());
        AppTestSupport.screenshot(treaty, "account-3-register-treaty");
    }
}
