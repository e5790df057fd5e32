/*
 * Checks PaySuccessActivity after a payment that PayTask reports as paid while the server still
 * holds the order unconfirmed. unconfirmedOrder arms PayTask so that only the next pay call
 * answers resultStatus 9000. It then pays for the first voucher entry and returns the intent the
 * payment page started. The activity keeps asking the server for the VIP info, and the tests
 * follow it by waiting on its unusedIndex field. One test confirms the order part-way and expects
 * VIP state. The other never confirms and expects the failure dialog after five tries.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.exam.ExamActivity;

import standin.PayApi;
import standin.StandInServer;

/** The paid outcome: the VIP info the server records, asked again while the payment is not confirmed (11002). */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {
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

    /** An unpaid alipay order the app made for the current child; the success page intent it would start. */
    private static Intent unconfirmedOrder() throws Exception {
        // The flag must be set before the pay click, and the first pay call clears it. A second
        // payment in the same test would answer cancelled again.
        com.alipay.sdk.app.PayTask.setNextPaymentPaidForTest();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        intent.putExtra("showTab", "open");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        AppTestSupport.idleUntil(() -> ((android.view.ViewGroup) payment.findViewById(R.id.scrollview_voucher)).getChildCount() == 2);
        ((android.view.ViewGroup) payment.findViewById(R.id.scrollview_voucher)).getChildAt(0).performClick();
        payment.findViewById(R.id.btn_gotopay).performClick();
        return AppTestSupport.nextStartedActivity();
    }

    @Test
    public void asksAgainUntilTheProviderConfirmsThenShowsVipAndOpensReports() throws Exception {
        Intent next = unconfirmedOrder();
        PaySuccessActivity success = (PaySuccessActivity) AppTestSupport.launch(next);
        // After the first ask the order is still unconfirmed, so the child must not yet be VIP.
        AppTestSupport.idleUntil(() -> success.unusedIndex == 1);
        assertFalse(GlobalVariables.getUserInfo().getCurrChild().isVIP());

        PayApi.confirmPaid(server.api(), next.getStringExtra("orderid"));
        // Advancing the main looper by one second runs the next ask that is waiting, and this time
        // the server finds the order confirmed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppTestSupport.idleUntil(() -> AppTestSupport.texts(success.findViewById(R.id.layout_paysuccesslist)).contains("有效期至"));
        assertTrue(GlobalVariables.getUserInfo().getCurrChild().isVIP());
        assertTrue(AppTestSupport.texts(success.getWindow().getDecorView()).contains("VIP会员"));
        AppTestSupport.screenshot(success, "vip-4-pay-success");

        success.findViewById(R.id.btn_gotoreport).performClick();
        assertTrue(AppTestSupport.nextStartedActivity().getComponent().getClassName().equals(ExamActivity.class.getName()));
    }

    @Test
    public void neverConfirmedShowsTheFailureDialogAfterFiveTries() throws Exception {
        Intent next = unconfirmedOrder();
        PaySuccessActivity success = (PaySuccessActivity) AppTestSupport.launch(next);
        // Each round waits until unusedIndex equals i, then advances the main looper by i seconds,
        // 1+2+3+4+5 = 15 seconds over the five rounds. This lets each waiting ask run before the
        // next check.
        for (int i = 1; i <= 5; i++) {
            final int tries = i;
            AppTestSupport.idleUntil(() -> success.unusedIndex == tries);
            ShadowLooper.idleMainLooper(tries, TimeUnit.SECONDS);
        }
        // The expected message is read from the app's string resource rather than copied into the
        // test, so the check follows the resource's wording.
        String message = success.getString(R.string.str_getvipinfo_fail);
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
        assertFalse(GlobalVariables.getUserInfo().getCurrChild().isVIP());
    }
}
