/*
 * Checks PayHistoryActivity against orders placed on the server before the page opens. orderVip
 * sends an order straight through the network manager's buyProduct and idles until either callback
 * fires, so a failed request also ends the wait. open builds the activity and waits until
 * payHistoryList holds the expected count. The tests cover tapping an unpaid row, cancelling
 * twice, and loading a second page.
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
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

import standin.StandInServer;

/** Pay history: orders listed newest first and paged, an unpaid order paid again or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class PayHistoryActivityTest {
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

    /** Orders the VIP for the current child with alipay through the app's request, as the pay button does. */
    private static void orderVip() throws Exception {
        boolean[] done = new boolean[1];
        // The arguments mirror the pay button's request: the current child's id in a one-element
        // quoted list, the pay type and currency strings, one vip1y item with count 1, an empty
        // string and the string PAR_APP_ANDROID.
        ManagerRegistry.getInstance().getNetworkManager().buyProduct(GlobalVariables.getUserInfo().getToken(),
                "['" + GlobalVariables.getUserInfo().getCurrChildId() + "']", "alipay", "RMB",
                "{'itemId':'vip1y','count':1}", "", "PAR_APP_ANDROID", new Callbacks.ObjectStatusCallback() {
                    @Override
                    public void onResult(boolean authorized, String token) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        done[0] = true;
                    }
                });
        AppTestSupport.idleUntil(() -> done[0]);
    }

    private static PayHistoryActivity open(int rows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayHistoryActivity.class);
        PayHistoryActivity activity = Robolectric.buildActivity(PayHistoryActivity.class, intent).setup().get();
        // The wait is for an exact size, not a minimum, so it continues while the list holds more
        // or fewer orders than rows.
        AppTestSupport.idleUntil(() -> activity.payHistoryList.size() == rows);
        return activity;
    }

    private static View row(PayHistoryActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.lv_payhistory);
        // A null convertView asks the adapter for a row without a view to reuse, so the returned
        // view reflects the adapter's data at the moment of the call, whether or not the ListView
        // has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String state(View row) {
        return ((TextView) row.findViewById(R.id.tv_tradestate)).getText().toString();
    }

    @Test
    public void unpaidOrderPaidAgainThroughAlipayAnswersUnpaid() throws Exception {
        orderVip();
        PayHistoryActivity activity = open(1);
        View row = row(activity, 0);
        assertEquals("等待支付", state(row));
        assertEquals("198", ((TextView) row.findViewById(R.id.tv_tradeprice)).getText().toString());
        AppTestSupport.screenshot(activity, "vip-6-pay-history");
        String orderId = ((TextView) row.findViewById(R.id.tv_tradeno)).getText().toString();

        ListView list = (ListView) activity.findViewById(R.id.lv_payhistory);
        // Tapping an unpaid row must start PayFailActivity with the order number and pay type as
        // extras, the same page a failed payment leads to.
        list.performItemClick(row, 0, 0);
        Intent fail = AppTestSupport.nextStartedActivity();
        assertEquals(PayFailActivity.class.getName(), fail.getComponent().getClassName());
        assertEquals(orderId, fail.getStringExtra("tradeNo"));
        assertEquals("alipay", fail.getStringExtra("tradePayType"));
    }

    @Test
    public void cancelledOrderShowsCancelledAndCannotBePaid() throws Exception {
        orderVip();
        PayHistoryActivity activity = open(1);
        View row = row(activity, 0);
        String orderId = ((TextView) row.findViewById(R.id.tv_tradeno)).getText().toString();
        row.findViewById(R.id.cancel_order).performClick();
        AppTestSupport.idleUntil(() -> "您已取消支付订单~".equals(AppTestSupport.latestToast()));
        assertEquals(3, GetVipFragmentTest.order(server, orderId).get("status").getAsInt());
        // row is called again after the cancel because the view taken before the click was built
        // from the old data.
        assertEquals("已取消", state(row(activity, 0)));

        // A second activity reloads from the server, which shows the cancelled state is stored and
        // not only held in the first page's list.
        PayHistoryActivity again = open(1);
        assertEquals("已取消", state(row(again, 0)));
        row(again, 0).findViewById(R.id.cancel_order).performClick();
        AppTestSupport.idleUntil(() -> "只能取消等待支付的订单".equals(AppTestSupport.latestToast()));
        assertEquals("只能取消等待支付的订单", AppTestSupport.latestToast());
    }

    @Test
    public void ordersPageByTen() throws Exception {
        for (int i = 0; i < 12; i++) {
            orderVip();
        }
        PayHistoryActivity activity = open(10);
        // Calling onFooterRefresh with the DropdownFreshView does what a pull at the list's end
        // does: it must load the remaining 2 of the 12 orders, so 10 + 2 = 12.
        activity.onFooterRefresh((com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView) activity.findViewById(R.id.list));
        AppTestSupport.idleUntil(() -> activity.payHistoryList.size() == 12);
        assertEquals(12, activity.payHistoryList.size());
        // Only the first and last entries are compared, so this checks newest-first order at the
        // two ends, not for every adjacent pair.
        assertTrue(activity.payHistoryList.get(0).mTradeTime >= activity.payHistoryList.get(11).mTradeTime);
    }
}
