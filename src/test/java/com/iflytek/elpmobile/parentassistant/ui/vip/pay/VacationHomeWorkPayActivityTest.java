/*
 * Checks the holiday homework purchase, from the homework page through the pay, fail and success
 * pages. open presses the homework page's pay button, launches the intent that click started and
 * waits until quankeItem is set. JsonOrder reads the last order the server stored. The first test
 * buys one single item, lets the payment answer cancelled and uses the fail page's call and phone
 * upload. The second arms PayTask to answer paid for the bundle, confirms the order on the server
 * and reopens the homework page to check the pay bar is gone.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.VacationHomeWorkMainActivity;

import standin.PayApi;
import standin.StandInServer;

/** Holiday homework: the bundle or single items, paying, and the fail page's hotline and phone number. */
@RunWith(RobolectricTestRunner.class)
public class VacationHomeWorkPayActivityTest {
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

    /** The holiday homework page, with the child's school's first branch loaded. */
    private static VacationHomeWorkMainActivity openHomework() throws Exception {
        VacationHomeWorkMainActivity main = Robolectric.buildActivity(VacationHomeWorkMainActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VacationHomeWorkMainActivity.class)).setup().get();
        // The page counts as loaded once a subject title appears in the view pager; the boolean
        // that idleUntil returns is asserted.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(main.findViewById(R.id.vacation_viewpager)).contains("物理")));
        return main;
    }

    /** Opened as the holiday homework page opens it with its pay button. */
    private static VacationHomeWorkPayActivity open() throws Exception {
        openHomework().findViewById(R.id.btn_gopay).performClick();
        VacationHomeWorkPayActivity activity = (VacationHomeWorkPayActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
        AppTestSupport.idleUntil(() -> activity.quankeItem != null);
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void singleItemsUnpaidThenLeavePhone() throws Exception {
        VacationHomeWorkPayActivity activity = open();
        assertEquals("合肥市第一中学暑假作业", text(activity, R.id.txt_title));
        // With nothing chosen, the bundle is selected: its line and the amount both show 19.80.
        assertEquals("全科暑假作业   ￥19.80", text(activity, R.id.txt_quanke));
        assertEquals("￥19.80", text(activity, R.id.pay_ammount));

        GridView items = (GridView) activity.findViewById(R.id.danke_gridview);
        // Clicking grid position 0 switches from the bundle to that single item, so the amount
        // drops from 19.80 to 9.90.
        items.performItemClick(null, 0, 0);
        assertEquals("￥9.90", text(activity, R.id.pay_ammount));
        AppTestSupport.screenshot(activity, "vip-8-vacation-pay");

        // No paid answer is armed here, so PayTask answers cancelled (6001) and the app starts
        // VacationPayFailActivity. The order is still stored with status 0 and only the one item.
        activity.findViewById(R.id.btn_gotopay).performClick();
        Intent fail = AppTestSupport.nextStartedActivity();
        assertEquals(VacationPayFailActivity.class.getName(), fail.getComponent().getClassName());
        JsonOrder order = JsonOrder.latest(server);
        assertEquals("vd-vp1", order.items.get(0).getAsString());
        assertEquals(1, order.items.size());
        assertEquals(0, order.status);

        VacationPayFailActivity failPage = (VacationPayFailActivity) AppTestSupport.launch(fail);
        // The fail page must show the hotline number, its call button must fire ACTION_CALL, and
        // uploading the typed number must end in the expected toast.
        assertTrue(text(failPage, R.id.pay_customer_survice_phone_num_txt).contains("400-555-0100"));
        failPage.findViewById(R.id.pay_phone_call).performClick();
        assertEquals(Intent.ACTION_CALL, AppTestSupport.nextStartedActivity().getAction());
        ((EditText) failPage.findViewById(R.id.user_phone_num)).setText("13812345678");
        failPage.findViewById(R.id.pay_update_phone_num).performClick();
        AppTestSupport.idleUntil(() -> "上传成功".equals(AppTestSupport.latestToast()));
        // The uploaded number is expected as the first entry of the server's vipFeedback array.
        assertEquals("13812345678", GetVipFragmentTest.data(server).getAsJsonArray("vipFeedback").get(0)
                .getAsJsonObject().get("phone").getAsString());
    }

    @Test
    public void bundlePaidOpensSuccessAndUnlocksTheBranchsPackages() throws Exception {
        VacationHomeWorkPayActivity activity = open();
        PayTask.setNextPaymentPaidForTest();
        activity.findViewById(R.id.btn_gotopay).performClick();
        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(VacationPaySuccessActivity.class.getName(), next.getComponent().getClassName());
        AppTestSupport.screenshot(AppTestSupport.launch(next), "vip-8-vacation-success");
        assertEquals("vq-like", JsonOrder.latest(server).items.get(0).getAsString());
        // The server still stores the order with status 0 after the paid answer; the test confirms
        // it with PayApi.confirmPaid below.
        assertEquals(0, JsonOrder.latest(server).status);

        com.google.gson.JsonArray orders = GetVipFragmentTest.data(server).getAsJsonArray("orders");
        // The id comes from the last stored order, the one this test just made. Reopening the
        // homework page then reads the confirmed purchase.
        PayApi.confirmPaid(server.api(), orders.get(orders.size() - 1).getAsJsonObject().get("id").getAsString());
        // both packages of the branch are bought: no pay bar
        assertEquals(android.view.View.GONE, openHomework().findViewById(R.id.layout_pay).getVisibility());
    }

    /** The last order the server stored. */
    static class JsonOrder {
        com.google.gson.JsonArray items;
        int status;

        /**
         * Reads the last element of the server's orders array. With no orders the index is -1 and
         * get throws, so call this only after an order exists.
         */
        static JsonOrder latest(StandInServer server) throws Exception {
            com.google.gson.JsonArray orders = GetVipFragmentTest.data(server).getAsJsonArray("orders");
            com.google.gson.JsonObject last = orders.get(orders.size() - 1).getAsJsonObject();
            JsonOrder order = new JsonOrder();
            order.items = last.getAsJsonArray("vacationItems");
            order.status = last.get("status").getAsInt();
            return order;
        }
    }
}
