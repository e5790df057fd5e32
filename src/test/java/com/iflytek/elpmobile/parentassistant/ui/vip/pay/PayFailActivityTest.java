/*
 * Runs a VIP purchase through PaymentActivity, gets an unpaid answer and checks the
 * PayFailActivity it starts. Each test starts a StandInServer and signs in first, and stops the
 * server afterwards. failedOrder clicks the first entry of the voucher scroll view, presses the
 * pay button and launches the intent that click started. The test then compares the shown order
 * number, price and time with the order the server stored, and follows the repay, introduction and
 * back buttons in turn.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.vip.introduce.VipIntroduceActivity;

import standin.StandInServer;

/** The unpaid outcome: the order's number, price and time, paying again, and the VIP introduction link. */
@RunWith(RobolectricTestRunner.class)
public class PayFailActivityTest {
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

    /** Buys the VIP with alipay and no voucher; the stand-in answers unpaid, the app opens the fail page. */
    private static PayFailActivity failedOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        intent.putExtra("showTab", "open");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // The voucher list is filled after setup, so the helper idles until it holds two children.
        // Calling getChildAt(0) earlier would return null and the click would throw.
        AppTestSupport.idleUntil(() -> ((android.view.ViewGroup) payment.findViewById(R.id.scrollview_voucher)).getChildCount() == 2);
        ((android.view.ViewGroup) payment.findViewById(R.id.scrollview_voucher)).getChildAt(0).performClick();
        payment.findViewById(R.id.btn_gotopay).performClick();
        Intent fail = AppTestSupport.nextStartedActivity();
        return (PayFailActivity) AppTestSupport.launch(fail);
    }

    private static String text(PayFailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUnpaidOrderAndPaysAgain() throws Exception {
        PayFailActivity fail = failedOrder();
        String orderId = text(fail, R.id.tv_tradeno);
        assertEquals(0, GetVipFragmentTest.order(server, orderId).get("status").getAsInt());
        assertEquals("198", text(fail, R.id.tv_tradeprice));
        long created = GetVipFragmentTest.order(server, orderId).get("createTime").getAsLong();
        // The page must show createTime as yyyy-MM-dd HH:mm in the default time zone. For example,
        // a createTime of 0 would be expected as 1970-01-01 00:00 under UTC.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(created)), text(fail, R.id.tv_tradetime));
        AppTestSupport.screenshot(fail, "vip-4-pay-fail");

        // nextStartedActivity consumes started intents in order, so the repay, introduction and
        // back clicks are each checked straight after their own click on the same page.
        fail.findViewById(R.id.btn_repay).performClick();
        Intent again = AppTestSupport.nextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("open", again.getStringExtra("showTab"));

        fail.findViewById(R.id.btn_vip_introduction).performClick();
        assertEquals(VipIntroduceActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());

        fail.findViewById(R.id.btn_back).performClick();
        assertTrue(fail.isFinishing());
    }
}
