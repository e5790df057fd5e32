/*
 * Covers the payment screen's trial tab. Each test runs against its own StandInServer and
 * signed-in account, opens PaymentActivity with showTab "active", and waits until the trial list
 * shows the seven-day ticket. Using a ticket is checked four ways: the started intent, the trials
 * array in the server data read through GetVipFragmentTest.data, the success screen, and the
 * current child's experience-VIP flag. A reopened tab then has no ticket to offer. A formal VIP
 * pressing the same button gets a toast, and the ticket stays unused.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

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
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;

import standin.StandInServer;

/** The free trial: the child's trial tickets, a ticket used for trial VIP, a formal VIP refused. */
@RunWith(RobolectricTestRunner.class)
public class GetTrialFragmentTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The payment screen opened for the trial tab ("active"), with the trial list loaded. */
    private static PaymentActivity openTrial() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        intent.putExtra("showTab", "active");
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // The list is filled only after the request returns, so the screen is polled until the
        // ticket's title appears.
        AppTestSupport.idleUntil(() -> AppTestSupport.texts(activity.findViewById(R.id.layout_trial_list)).contains("7天VIP体验券"));
        return activity;
    }

    @Test
    public void ticketGivesTrialVip() throws Exception {
        PaymentActivity activity = openTrial();
        assertTrue(AppTestSupport.texts(activity.findViewById(R.id.layout_trial_list)).contains("2027-06-30 23:59:59"));
        AppTestSupport.screenshot(activity, "vip-5-trial-tab");
        activity.findViewById(R.id.btn_gotopay).performClick();
        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals("TRIAL", next.getStringExtra("type"));
        // A trial is started with type TRIAL and carries no orderid extra.
        assertNull(next.getStringExtra("orderid"));
        // The server marks the first trial used as soon as the button is pressed, before the
        // success screen is opened.
        assertTrue(GetVipFragmentTest.data(server).getAsJsonArray("trials").get(0).getAsJsonObject().get("used").getAsBoolean());

        PaySuccessActivity success = GetVipFragmentTest.success(next);
        assertTrue(AppTestSupport.texts(success.getWindow().getDecorView()).contains("体验VIP"));
        AppTestSupport.screenshot(success, "vip-5-trial-success");
        // The success flow leaves the current child flagged as an experience VIP.
        assertTrue(GlobalVariables.getUserInfo().getCurrChild().isExperienceVip());

        PaymentActivity again = openTrialWithoutTickets();
        // With the ticket used, the tab shows the empty layout, and the pay button stops taking
        // clicks.
        assertTrue(again.findViewById(R.id.layout_notrial).isShown());
        assertFalse(again.findViewById(R.id.btn_gotopay).isClickable());
    }

    private static PaymentActivity openTrialWithoutTickets() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        intent.putExtra("showTab", "active");
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // The helper waits on the empty layout rather than on the ticket title, which never
        // appears once the ticket is used.
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.layout_notrial).isShown());
        return activity;
    }

    @Test
    public void formalVipIsRefusedATrial() throws Exception {
        AppTestSupport.becomeVip(server);
        // The VIP state is checked before the screen opens, so the refusal below comes from being
        // a formal VIP.
        assertTrue(GlobalVariables.getUserInfo().getCurrChild().isFormalVip());

        PaymentActivity activity = openTrial();
        activity.findViewById(R.id.btn_gotopay).performClick();
        // The refusal arrives as a toast after a request, so it is polled for; idleUntil alone
        // does not fail, which is why the next line asserts it.
        AppTestSupport.idleUntil(() -> "正式会员无需使用体验券~".equals(AppTestSupport.latestToast()));
        assertEquals("正式会员无需使用体验券~", AppTestSupport.latestToast());
        // A refused request leaves the first trial unused on the server.
        assertFalse(GetVipFragmentTest.data(server).getAsJsonArray("trials").get(0).getAsJsonObject().get("used").getAsBoolean());
    }
}
