/*
 * Tests ReplaceMobileActivity, opened from SettingActivity's account button, against a
 * StandInServer. The settings activity is kept so a test can check that it shows the new number
 * after the change. A change sends a code to the new number, and the submit tap updates the
 * server, the global user info and the saved preference. Using the current number as the new one
 * is refused before any code is sent, and a wrong code leaves the number as it was.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

import standin.StandInServer;

/** Changing the phone from the settings: the code goes to the new phone, the settings show the new number. */
@RunWith(RobolectricTestRunner.class)
public class ReplaceMobileActivityTest {
    private StandInServer server;
    private SettingActivity settings;
    private ReplaceMobileActivity activity;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The account button starts the phone-change screen.
        settings.findViewById(R.id.btn_my_account).performClick();
        activity = (ReplaceMobileActivity) AppTestSupport.launch(shadowOf(settings).getNextStartedActivity());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private JsonObject data() throws Exception {
        return MineFragmentTest.data(server);
    }

    /**
     * Sets the text of an EditText on the activity by view id.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theCodeSentToTheNewPhoneChangesTheNumber() throws Exception {
        type(R.id.txt_new_mobile, "13700000003");
        activity.findViewById(R.id.txt_time).performClick();
        // The code is stored under the new number, not the current one, and the wait ends once it
        // appears.
        assertTrue(AppTestSupport.idleUntil(() -> {
            try {
                return data().getAsJsonObject("smsCodes").has("13700000003");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        // A phone change stores its code under the appupdatemobile purpose.
        type(R.id.txt_vercode, data().getAsJsonObject("smsCodes").getAsJsonObject("13700000003").getAsJsonObject("appupdatemobile").get("code").getAsString());
        AppTestSupport.screenshot(activity, "mine-11-change-phone");
        // The submit button shares its id with the password screen's button.
        activity.findViewById(R.id.btn_modify_password).performClick();

        assertTrue(AppTestSupport.idleUntil(() -> "手机号更换成功".equals(AppTestSupport.latestToast())));
        assertTrue(activity.isFinishing());
        JsonObject p1 = null;
        // The loop does not stop at a match, so the last parent with id p1 wins; if there is none,
        // p1 stays null.
        for (JsonElement p : data().getAsJsonArray("parents")) {
            if ("p1".equals(p.getAsJsonObject().get("id").getAsString())) {
                p1 = p.getAsJsonObject();
            }
        }
        assertEquals("13700000003", p1.get("mobile").getAsString());
        assertEquals("13700000003", GlobalVariables.getUserInfo().getMobile());
        // The saved number lives under key_StudentNumber.
        assertEquals("13700000003", PreferenceStore.getString("key_StudentNumber", ""));
        // The settings screen, still open behind, shows the new number without being rebuilt.
        assertEquals("13700000003", ((TextView) settings.findViewById(R.id.txt_user_number)).getText().toString());
        AppTestSupport.screenshot(settings, "mine-11-change-phone-result");
    }

    @Test
    public void theSameNumberOrAWrongCodeIsRefused() throws Exception {
        type(R.id.txt_new_mobile, "13800000001");
        activity.findViewById(R.id.txt_time).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "新手机号不能与原手机号相同".equals(AppTestSupport.latestToast())));
        // No code is sent for the current number.
        assertFalse(data().getAsJsonObject("smsCodes").has("13800000001"));

        type(R.id.txt_new_mobile, "13700000003");
        // A seven-character code with a letter cannot match any sent code.
        type(R.id.txt_vercode, "999999x");
        activity.findViewById(R.id.btn_modify_password).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "验证码错误，请重新输入".equals(AppTestSupport.latestToast())));
        assertFalse(activity.isFinishing());
        // The signed-in user's number is unchanged after the refusal.
        assertEquals("13800000001", GlobalVariables.getUserInfo().getMobile());
    }
}
