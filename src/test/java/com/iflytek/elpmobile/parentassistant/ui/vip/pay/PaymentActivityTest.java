/*
 * Checks which tabs and title PaymentActivity shows for the signed-in child, and what back does.
 * refreshChild reloads the child through ChildInfoHelper so the server's trial data reaches
 * GlobalVariables before the page opens. open builds the activity with an optional showTab extra.
 * withText searches a view tree depth first for exact text. The back test depends on the dialog
 * being offered once: a second page in the same test finishes at once.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.utils.ChildInfoHelper;

import standin.StandInServer;

/** Choosing what to buy: the payment screen's tabs as the child's school and trials say, and the once-a-day dialog on back. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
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

    /** Reloads the current child from the server, as the splash screen does. */
    static void refreshChild() throws Exception {
        boolean[] done = new boolean[1];
        // Either listener method ends the wait, so a load that ends in onPause rather than
        // onResume does not leave the test idling.
        ChildInfoHelper.loadChildInfo(GlobalVariables.getUserInfo().getCurrChildId(), new ChildInfoHelper.ActivityLifecycleListener() {
            @Override
            public void onResume() {
                done[0] = true;
            }

            @Override
            public void onPause() {
                done[0] = true;
            }
        });
        AppTestSupport.idleUntil(() -> done[0]);
    }

    private static PaymentActivity open(String showTab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        // With no showTab extra the activity chooses its tab itself; passing null is how the tests
        // check that default.
        if (showTab != null) {
            intent.putExtra("showTab", showTab);
        }
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        // A matching TextView is returned before any children are looked at. A ViewGroup's
        // children are searched in index order, depth first, so the first match in that order
        // wins, and null means no view shows exactly this text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String title(PaymentActivity activity) {
        return ((TextView) activity.findViewById(R.id.subj_title)).getText().toString();
    }

    @Test
    public void childWithTrialSeesTrialAndVipTabs() throws Exception {
        refreshChild();
        assertTrue(GlobalVariables.getUserInfo().getCurrChild().isHasTrial());
        PaymentActivity activity = open(null);
        // The trial list fills after setup, so the test waits for the trial entry's text before
        // checking the buttons.
        AppTestSupport.idleUntil(() -> AppTestSupport.texts(activity.findViewById(R.id.layout_trial_list)).contains("7天VIP体验券"));
        assertEquals("开通会员", title(activity));
        assertTrue(activity.findViewById(R.id.btn_gettrial).isShown());
        assertTrue(activity.findViewById(R.id.btn_getvip).isShown());
        assertFalse(activity.findViewById(R.id.btn_silver_vip).isShown());
        AppTestSupport.screenshot(activity, "vip-2-choose-tabs");

        activity.findViewById(R.id.btn_getvip).performClick();
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.btn_gotopay) != null
                && activity.findViewById(R.id.tv_price) != null);
        // After the VIP tab is clicked, the fragment under tag 1 must exist and be a
        // GetVipFragment.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("1"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("1") instanceof GetVipFragment);
    }

    @Test
    public void childWithoutTrialSeesOnlyVipAndActiveShowsOnlyTrial() throws Exception {
        // Removing the server's first trial entry is what leaves this child without a trial, so it
        // must happen before refreshChild reloads the child.
        server.api().data().getAsJsonArray("trials").remove(0);
        refreshChild();
        PaymentActivity vip = open(null);
        assertEquals("开通VIP会员", title(vip));
        assertFalse(vip.findViewById(R.id.layout_tab).isShown());
        assertTrue(vip.findViewById(R.id.btn_payhistory).isShown());

        // showTab active opens the trial page directly, with a GetTrialFragment under tag 0 and no
        // pay history button.
        PaymentActivity trial = open("active");
        assertEquals("开通体验会员", title(trial));
        assertFalse(trial.findViewById(R.id.btn_payhistory).isShown());
        assertTrue(trial.getSupportFragmentManager().findFragmentByTag("0") instanceof GetTrialFragment);
    }

    @Test
    public void backAsksOnceADayAndItsSurveyLinkCloses() throws Exception {
        PaymentActivity activity = open("open");
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View root = dialog.getWindow().getDecorView();
        assertTrue(AppTestSupport.texts(root).contains(activity.getString(R.string.vip_pay_cancel_title)));
        assertFalse(activity.isFinishing());
        AppTestSupport.screenshot(root, "vip-2-not-pay-dialog");

        // The dialog's not-pay text must start an ACTION_VIEW intent whose URL contains jq/, and
        // must finish the payment page.
        withText(root, activity.getString(R.string.vip_not_pay)).performClick();
        Intent survey = AppTestSupport.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, survey.getAction());
        assertTrue(survey.getDataString().contains("jq/"));
        assertTrue(activity.isFinishing());

        // A second page in the same run must finish on back without a dialog, because the first
        // page already showed it.
        PaymentActivity again = open("open");
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
