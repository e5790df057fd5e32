/*
 * Tests ModifyPasswordActivity opened from SettingActivity's modify-password button against a
 * StandInServer. sentCode taps the send label and waits until the server holds a code under the
 * signed-in phone and the appchange purpose, then returns it so a test can type it. The login
 * helper calls the network manager directly to show which password the server now accepts. Other
 * tests check the 60-second resend countdown on the main looper's clock and the refusals of a
 * short password and a wrong code.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

import standin.StandInServer;

/** Changing the password from the settings: a code sent to the phone, the new password signs in next time. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
    private StandInServer server;
    private ModifyPasswordActivity activity;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_modify_password).performClick();
        // Launches the activity the settings tap started, taken from the shadow's record of
        // started activities.
        activity = (ModifyPasswordActivity) AppTestSupport.launch(shadowOf(settings).getNextStartedActivity());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the parent with id p1 in the server state, or null if there is none.
     */
    private JsonObject parent() throws Exception {
        for (JsonElement p : MineFragmentTest.data(server).getAsJsonArray("parents")) {
            if ("p1".equals(p.getAsJsonObject().get("id").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** Asks for the code as the user does and answers the code the server sent. */
    private String sentCode() throws Exception {
        // The time label doubles as the send and resend control.
        activity.findViewById(R.id.txt_time).performClick();
        // One-element arrays let the lambdas below write a result the method can read afterwards.
        JsonObject[] codes = new JsonObject[1];
        AppTestSupport.idleUntil(() -> {
            try {
                codes[0] = MineFragmentTest.data(server).getAsJsonObject("smsCodes");
            } catch (Exception e) {
                // The data helper throws a checked Exception, which the wait's lambda cannot
                // throw, so it is wrapped.
                throw new IllegalStateException(e);
            }
            // Codes are kept per phone and then per purpose; a password change uses appchange.
            return codes[0].has("13800000001") && codes[0].getAsJsonObject("13800000001").has("appchange");
        });
        return codes[0].getAsJsonObject("13800000001").getAsJsonObject("appchange").get("code").getAsString();
    }

    private String login(String password) throws InterruptedException {
        String[] answer = new String[1];
        // Signs in through the network manager without any screen, giving "ok" on success or the
        // server's error message.
        ManagerRegistry.getInstance().getNetworkManager().login("13800000001", password, new Callbacks.ObjectCallback() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = "ok";
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                answer[0] = errorMsg;
            }
        });
        // Waits until either callback fires; if neither does, null is returned.
        AppTestSupport.idleUntil(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void theCodeSentToThePhoneChangesThePasswordForTheNextSignIn() throws Exception {
        assertEquals("当前号码：13800000001", ((TextView) activity.findViewById(R.id.txt_mobile)).getText().toString());
        String code = sentCode();
        ((EditText) activity.findViewById(R.id.txt_vercode)).setText(code);
        ((EditText) activity.findViewById(R.id.txt_password)).setText("newpass66");
        AppTestSupport.screenshot(activity, "mine-10-change-password");
        activity.findViewById(R.id.btn_modify_password).performClick();

        assertTrue(AppTestSupport.idleUntil(() -> "密码重置成功".equals(AppTestSupport.latestToast())));
        // A successful change toasts and finishes the screen.
        assertTrue(activity.isFinishing());
        assertEquals("newpass66", parent().get("password").getAsString());
        // The new password is also saved locally under key_password.
        assertEquals("newpass66", PreferenceStore.getString("key_password", ""));
        assertEquals("ok", login("newpass66"));
        // The old password is refused after the change.
        assertEquals("密码错误，请重新输入", login("abc123"));
    }

    @Test
    public void theResendLabelCountsDownSixtySeconds() throws Exception {
        TextView time = (TextView) activity.findViewById(R.id.txt_time);
        sentCode();
        // The label is not clickable while it counts down.
        assertFalse(time.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second in, the label reads 59s or 58s, depending on when the countdown's first tick
        // falls.
        assertTrue(time.getText().toString().matches("5[89]s"));
        // A further 60 seconds, 61 in all, passes the end of the countdown and restores the resend
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", time.getText().toString());
        assertTrue(time.isClickable());
    }

    @Test
    public void aWrongCodeOrAShortPasswordLeavesThePassword() throws Exception {
        String code = sentCode();
        ((EditText) activity.findViewById(R.id.txt_vercode)).setText(code);
        ((EditText) activity.findViewById(R.id.txt_password)).setText("abc");
        // "abc" has 3 characters, below the minimum of 6, so the length check refuses it.
        activity.findViewById(R.id.btn_modify_password).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "密码须为6到16位".equals(AppTestSupport.latestToast())));

        ((EditText) activity.findViewById(R.id.txt_vercode)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) activity.findViewById(R.id.txt_password)).setText("newpass66");
        activity.findViewById(R.id.btn_modify_password).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "验证码错误，请重新输入".equals(AppTestSupport.latestToast())));
        assertFalse(activity.isFinishing());
        // Both refusals leave the server's password as it was.
        assertEquals("abc123", parent().get("password").getAsString());
    }
}
