/*
 * Covers binding a child for a parent whose account starts with no children. Setup signs in
 * through LoginActivity, and the app answers by starting BindChildActivity with origin "other";
 * that intent is launched as the activity under test. Binding by account fills the first three
 * rows of mainContainer and presses next, while binding by invitation goes through
 * InvitationBindChildActivity. Assertions read the parent's children array from the StandInServer
 * data and the current child kept in GlobalVariables.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import static com.iflytek.elpmobile.parentassistant.AppTestSupport.idleUntil;
import static com.iflytek.elpmobile.parentassistant.AppTestSupport.latestToast;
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
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.main.LoginActivity;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;

import standin.StandInServer;

/** Binding a child after signing in with none: by the child's account or by an invitation code. */
@RunWith(RobolectricTestRunner.class)
public class BindChildActivityTest {
    private StandInServer server;
    private BindChildActivity activity;

    @Before
    public void open() throws Exception {
        server = StandInServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("showType", 0))
                .setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText("13900000002");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("pass88");
        // For this parent the login leads to binding rather than MainActivity; the origin extra
        // must be "other" here, unlike the "childActivity" origin used when binding is opened from
        // the child list.
        login.findViewById(R.id.login_btn).performClick();
        Intent bind = AppTestSupport.nextStartedActivity();
        assertEquals("other", bind.getStringExtra("origin"));
        activity = (BindChildActivity) AppTestSupport.launch(bind);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Finds the parent by mobile in the server's parents array, or returns null when none matches.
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
     * The rows are taken by position, so this helper depends on mainContainer holding account,
     * password and name in that order, each with its text field under the id
     * register_edit_item_edit.
     */
    private void bind(String account, String password, String name) {
        ((EditText) activity.mainContainer.getChildAt(0).findViewById(R.id.register_edit_item_edit)).setText(account);
        ((EditText) activity.mainContainer.getChildAt(1).findViewById(R.id.register_edit_item_edit)).setText(password);
        ((EditText) activity.mainContainer.getChildAt(2).findViewById(R.id.register_edit_item_edit)).setText(name);
        activity.nextStepButton.performClick();
    }

    @Test
    public void childBoundByItsAccountBecomesCurrentAndTheMainScreenOpens() throws Exception {
        // Correct account, password and name bind the child: MainActivity starts, the server lists
        // the child's id first, and it becomes the current child.
        bind("wh2024007", "123456", "李娜");
        AppTestSupport.screenshot(activity, "account-7-bind-child");

        assertEquals(MainActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
        assertEquals("st2", parent("13900000002").getAsJsonArray("children").get(0).getAsString());
        assertEquals("李娜", GlobalVariables.getUserInfo().getCurrChildName());
    }

    @Test
    public void childHeldByAnotherParentShowsThatParentsMaskedPhone() throws Exception {
        // The child is already bound to another parent, so a BindErrorDialog shows that parent's
        // phone with its middle four digits masked, and this parent's children stay empty.
        bind("hf2024001", "123456", "王小明");

        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BindErrorDialog);
        assertEquals("绑定账号：138****0001", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.txt_bind_mobile)).getText().toString());
        assertEquals(0, parent("13900000002").getAsJsonArray("children").size());
    }

    @Test
    public void wrongChildPasswordIsRefused() throws Exception {
        // A wrong child password is refused with a toast, and the children array stays empty.
        bind("wh2024007", "654321", "李娜");

        idleUntil(() -> "孩子账号的密码错误".equals(latestToast()));
        assertEquals("孩子账号的密码错误", latestToast());
        assertEquals(0, parent("13900000002").getAsJsonArray("children").size());
    }

    @Test
    public void helpOpensFromTheAccountsQuestionMark() throws Exception {
        // The question-mark image in the account row opens and shows a BindHelpDialog.
        activity.mainContainer.getChildAt(0).findViewById(R.id.register_edit_item_right_img).performClick();

        assertTrue(ShadowDialog.getLatestDialog() instanceof BindHelpDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void invitationCodeBindsTheChildItNames() throws Exception {
        // The top-right text opens InvitationBindChildActivity; a known code binds the child it
        // names and opens MainActivity.
        activity.findViewById(R.id.tv_right_top).performClick();
        InvitationBindChildActivity invitation = (InvitationBindChildActivity) AppTestSupport
                .launch(AppTestSupport.nextStartedActivity());
        ((EditText) invitation.findViewById(R.id.txt_invitation_code)).setText("hf8k2q");
        AppTestSupport.screenshot(invitation, "account-7-bind-child-invitation");
        invitation.findViewById(R.id.btn_bind).performClick();

        assertEquals(MainActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
        assertEquals("st4", parent("13900000002").getAsJsonArray("children").get(0).getAsString());
    }

    @Test
    public void unknownOrEmptyInvitationCodeIsRefused() throws Exception {
        activity.findViewById(R.id.tv_right_top).performClick();
        InvitationBindChildActivity invitation = (InvitationBindChildActivity) AppTestSupport
                .launch(AppTestSupport.nextStartedActivity());
        // An empty field is refused with one toast first; an unknown code is then refused with a
        // different one.
        invitation.findViewById(R.id.btn_bind).performClick();
        idleUntil(() -> "请输入邀请码".equals(latestToast()));
        assertEquals("请输入邀请码", latestToast());

        ((EditText) invitation.findViewById(R.id.txt_invitation_code)).setText("ZZZZZZ");
        invitation.findViewById(R.id.btn_bind).performClick();
        idleUntil(() -> "邀请码不存在，请核对后重试".equals(latestToast()));
        assertEquals("邀请码不存在，请核对后重试", latestToast());
    }
}
