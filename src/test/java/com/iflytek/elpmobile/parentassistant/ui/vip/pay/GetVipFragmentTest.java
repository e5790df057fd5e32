/*
 * Tests buying VIP on the payment screen against a StandInServer that is started and signed into
 * before each test and stopped after it. The helpers open the screen on a tab and wait for its
 * voucher list, read texts and voucher rows, pick a pay channel by row index, and reach the
 * server's seeded JSON by reflection. That JSON access lets tests check or change orders, vouchers
 * and VIP records in place. Each payment test presses the pay button and follows the started
 * intent to a pay SDK, the fail screen or the success screen. When a payment should succeed, the
 * test first confirms the order with PayApi.confirmPaid and only then opens the success screen.
 * The data and success helpers are static and package-visible, so the trial tests share them.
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

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import org.robolectric.shadows.ShadowActivity;

import standin.AppApi;
import standin.PayApi;
import standin.StandInServer;

/** Buying VIP on the payment screen's VIP tab: products, vouchers, pay types and each channel's answer. */
@RunWith(RobolectricTestRunner.class)
public class GetVipFragmentTest {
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

    /** The payment screen as the VIP introduction opens it for the VIP tab, with products and vouchers loaded. */
    private PaymentActivity open() throws Exception {
        return openTab("open");
    }

    private static String text(PaymentActivity activity, int id) {
        View view = activity.findViewById(id);
        // A missing view reads as an empty string, so a text assertion fails by showing a value
        // instead of throwing a null pointer.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private static View voucher(PaymentActivity activity, int index) {
        // Voucher rows are the direct children of the scroll view, in the order the screen lays
        // them out; getChildAt gives null for an index past the end.
        return ((ViewGroup) activity.findViewById(R.id.scrollview_voucher)).getChildAt(index);
    }

    /** The server's seeded data, changed in place (AppApi.data() is package-private). */
    static JsonObject data(StandInServer server) throws Exception {
        // The method is not public, so it is looked up on AppApi and made accessible. The object
        // it returns is the live data, so edits to it change what the server answers.
        java.lang.reflect.Method data = AppApi.class.getDeclaredMethod("data");
        data.setAccessible(true);
        return (JsonObject) data.invoke(server.api());
    }

    /**
     * A linear scan of the orders array by id. It returns null when no order has that id, so a
     * caller chaining get on the result fails with a null pointer.
     */
    static JsonObject order(StandInServer server, String id) throws Exception {
        for (com.google.gson.JsonElement order : data(server).getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("id").getAsString().equals(id)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    private static void chooseChannel(PaymentActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.layout_paytypelist)).getChildAt(index).performClick();
    }

    /** Opens the success page the app started, as the system would, and waits for the VIP info. */
    static PaySuccessActivity success(Intent intent) throws Exception {
        // Fails at once if the app started some screen other than the success page.
        assertEquals(PaySuccessActivity.class.getName(), intent.getComponent().getClassName());
        PaySuccessActivity activity = (PaySuccessActivity) AppTestSupport.launch(intent);
        // The VIP info loads after a request, so the list is polled until its validity line shows.
        AppTestSupport.idleUntil(() -> AppTestSupport.texts(activity.findViewById(R.id.layout_paysuccesslist)).contains("有效期至"));
        return activity;
    }

    @Test
    public void vouchersSortedLargestPreselectedAndToggled() throws Exception {
        PaymentActivity activity = open();
        ViewGroup vouchers = (ViewGroup) activity.findViewById(R.id.scrollview_voucher);
        // There are two vouchers, largest first. The larger one is preselected, so 198 - 50 = 148
        // is shown with a saving of 50.
        assertEquals(2, vouchers.getChildCount());
        assertEquals("50", ((TextView) voucher(activity, 0).findViewById(R.id.tv_voucher_price)).getText().toString());
        assertEquals("20", ((TextView) voucher(activity, 1).findViewById(R.id.tv_voucher_price)).getText().toString());
        assertEquals("2027-03-31", ((TextView) voucher(activity, 0).findViewById(R.id.tv_voucher_time)).getText().toString());
        assertEquals("(节省50元)", text(activity, R.id.tv_reduce_price));
        assertEquals("￥148.00", text(activity, R.id.tv_price));

        // Clicking the selected voucher deselects it, which restores the full 198 and hides the
        // saving line.
        voucher(activity, 0).performClick();
        assertEquals("￥198.00", text(activity, R.id.tv_price));
        assertFalse(activity.findViewById(R.id.tv_reduce_price).isShown());

        // Selecting the 20 voucher gives 198 - 20 = 178, shown in tv_real_price without decimals.
        voucher(activity, 1).performClick();
        assertEquals("178", text(activity, R.id.tv_real_price));
        assertEquals("(节省20元)", text(activity, R.id.tv_reduce_price));
    }

    @Test
    public void alipayAnsweringUnpaidOpensPayFailAndTheVoucherStays() throws Exception {
        PaymentActivity activity = open();
        // No paid answer is set up here, so the Alipay call comes back unpaid, and the fail screen
        // starts with the discounted price of 148.
        activity.findViewById(R.id.btn_gotopay).performClick();
        Intent fail = AppTestSupport.nextStartedActivity();
        assertEquals(PayFailActivity.class.getName(), fail.getComponent().getClassName());
        assertEquals("148", fail.getStringExtra("tradePrice"));
        assertNotNull(fail.getStringExtra("tradeNo"));
        // the failure dropped the voucher: the VIP page shows it unselected and the full price
        assertEquals("￥198.00", text(activity, R.id.tv_price));
        assertEquals(View.GONE, voucher(activity, 0).findViewById(R.id.iv_voucher_select).getVisibility());
        // the unpaid order did not use up the voucher: the screen still offers it
        PaymentActivity second = open();
        assertEquals(2, ((ViewGroup) second.findViewById(R.id.scrollview_voucher)).getChildCount());

        // a second order spends the voucher; the first can no longer be paid from the pay history
        PayTask.setNextPaymentPaidForTest();
        second.findViewById(R.id.btn_gotopay).performClick();
        PayApi.confirmPaid(server.api(), AppTestSupport.nextStartedActivity().getStringExtra("orderid"));
        PayHistoryActivity history = Robolectric.buildActivity(PayHistoryActivity.class).setup().get();
        // Two orders now exist, and the history list fills only after its request returns.
        AppTestSupport.idleUntil(() -> history.payHistoryList.size() == 2);
        android.widget.ListView list = (android.widget.ListView) history.findViewById(R.id.lv_payhistory);
        // Row 1 is the first, unpaid order. The row is built straight from the adapter, so no list
        // layout pass is needed.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals(fail.getStringExtra("tradeNo"), ((TextView) first.findViewById(R.id.tv_tradeno)).getText().toString());
        list.performItemClick(first, 1, 1);
        // Paying the old order again is refused because its voucher is now spent.
        assertTrue(AppTestSupport.idleUntil(() -> "代金券不可用".equals(AppTestSupport.latestToast())));
        // The refused order keeps status 0, so it stays unpaid on the server.
        assertEquals(0, order(server, fail.getStringExtra("tradeNo")).get("status").getAsInt());
    }

    @Test
    public void alipayPaidOpensSuccessWithVipTheServerRecorded() throws Exception {
        PaymentActivity activity = open();
        AppTestSupport.screenshot(activity, "vip-3-buy");
        PayTask.setNextPaymentPaidForTest();
        activity.findViewById(R.id.btn_gotopay).performClick();
        Intent next = AppTestSupport.nextStartedActivity();
        String orderId = next.getStringExtra("orderid");
        // Before confirmation, the order is recorded as Alipay with status 0 and amount 148, and
        // the server's second voucher is not yet marked used.
        assertEquals("alipay", order(server, orderId).get("channel").getAsString());
        assertEquals(0, order(server, orderId).get("status").getAsInt());
        assertEquals(148, order(server, orderId).get("amount").getAsInt());
        assertFalse(data(server).getAsJsonArray("vouchers").get(1).getAsJsonObject().get("used").getAsBoolean());
        // the payment provider tells the server the order was paid
        PayApi.confirmPaid(server.api(), orderId);

        // The success screen is opened only after confirmPaid, so it reads the VIP the server
        // recorded.
        PaySuccessActivity success = success(next);
        assertTrue(AppTestSupport.texts(success.getWindow().getDecorView()).contains("王小明"));
        assertTrue(GlobalVariables.getUserInfo().getCurrChild().isGoldVip());
        // Confirmation moves the order to status 1 and spends the voucher.
        assertEquals(1, order(server, orderId).get("status").getAsInt());
        assertTrue(data(server).getAsJsonArray("vouchers").get(1).getAsJsonObject().get("used").getAsBoolean());
        // one item of the one-year product: one year
        assertEquals(365, (data(server).getAsJsonObject("vips").getAsJsonObject("st1").get("vipEndTime").getAsLong()
                - order(server, orderId).get("createTime").getAsLong()) / (24L * 3600 * 1000));
    }

    @Test
    public void voucherCoveringThePricePaysWithoutSdk() throws Exception {
        // A 198 voucher equals the full price, so the order total is 0.
        data(server).getAsJsonArray("vouchers").add(com.google.gson.JsonParser.parseString(
                "{'id':'vc9','childId':'st1','reductionPrice':'198','endTime':'2027-12-31 23:59:59','used':false}"));
        PaymentActivity activity = open();
        activity.findViewById(R.id.btn_gotopay).performClick();
        Intent next = AppTestSupport.nextStartedActivity();
        String orderId = next.getStringExtra("orderid");
        // With nothing left to pay, the order is saved as paid (status 1) with amount 0, and no
        // pay SDK is started.
        assertEquals(1, order(server, orderId).get("status").getAsInt());
        assertEquals(0, order(server, orderId).get("amount").getAsInt());
        success(next);
        assertTrue(GlobalVariables.getUserInfo().getCurrChild().isVIP());
        JsonArray vouchers = data(server).getAsJsonArray("vouchers");
        // The added voucher is third in the array, after the two seeded ones.
        assertTrue(vouchers.get(2).getAsJsonObject().get("used").getAsBoolean());
    }

    @Test
    public void wechatAnsweringUnpaidOpensPayFail() throws Exception {
        PaymentActivity activity = open();
        // Deselects the preselected voucher, so the WeChat order is at full price.
        voucher(activity, 0).performClick();
        chooseChannel(activity, 1);
        activity.findViewById(R.id.btn_gotopay).performClick();
        Intent wechat = AppTestSupport.nextStartedActivity();
        // With WeChat chosen, the pay button starts WXPayEntryActivity; launching it runs the
        // result handling that picks the fail or success screen.
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        AppTestSupport.launch(wechat);
        Intent fail = AppTestSupport.nextStartedActivity();
        assertEquals(PayFailActivity.class.getName(), fail.getComponent().getClassName());
        assertEquals("wechat", fail.getStringExtra("tradePayType"));
    }

    @Test
    public void wechatPaidOpensSuccess() throws Exception {
        PaymentActivity activity = open();
        voucher(activity, 0).performClick();
        chooseChannel(activity, 1);
        // Sets the next WeChat payment to answer paid.
        WXAPIFactory.setNextPaymentPaidForTest();
        activity.findViewById(R.id.btn_gotopay).performClick();
        Intent wechat = AppTestSupport.nextStartedActivity();
        AppTestSupport.launch(wechat);
        Intent next = AppTestSupport.nextStartedActivity();
        PayApi.confirmPaid(server.api(), next.getStringExtra("orderid"));
        success(next);
    }

    @Test
    public void unionpayAnsweringCancelOpensPayFail() throws Exception {
        PaymentActivity activity = open();
        voucher(activity, 0).performClick();
        chooseChannel(activity, 2);
        activity.findViewById(R.id.btn_gotopay).performClick();
        ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);
        // The UnionPay request is started for a result only after the order request returns, so
        // the shadow is peeked until it appears.
        AppTestSupport.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), request.intent.getComponent().getClassName());
        // Building PayActivity lets it set its own result code and intent. Passing those back to
        // the payment screen plays the UnionPay reply, which here is a cancel.
        PayActivity union = Robolectric.buildActivity(PayActivity.class, request.intent).setup().get();
        ShadowActivity unionShadow = org.robolectric.Shadows.shadowOf(union);
        shadow.receiveResult(request.intent, unionShadow.getResultCode(), unionShadow.getResultIntent());
        Intent fail = AppTestSupport.nextStartedActivity();
        assertEquals(PayFailActivity.class.getName(), fail.getComponent().getClassName());
        assertEquals("unionpay", fail.getStringExtra("tradePayType"));
    }

    @Test
    public void transferDisablesPayAndQuickSecondTapMakesNoSecondOrder() throws Exception {
        PaymentActivity activity = open();
        chooseChannel(activity, 3);
        // The transfer row shows the transfer details and makes the pay button unclickable;
        // choosing row 0 again restores the button.
        assertTrue(activity.findViewById(R.id.layout_transfer).isShown());
        assertFalse(activity.findViewById(R.id.btn_gotopay).isClickable());
        chooseChannel(activity, 0);
        assertTrue(activity.findViewById(R.id.btn_gotopay).isClickable());

        voucher(activity, 0).performClick();
        // Two taps in a row must still leave only one order on the server. The started intent is
        // read off so it does not linger in the queue.
        activity.findViewById(R.id.btn_gotopay).performClick();
        activity.findViewById(R.id.btn_gotopay).performClick();
        AppTestSupport.nextStartedActivity();
        assertEquals(1, data(server).getAsJsonArray("orders").size());
    }

    /** The payment screen as VipIntroduceView opens it (showTab null for silver, "update" for a silver VIP), loaded. */
    private static PaymentActivity openTab(String showTab) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PaymentActivity.class);
        // showTab is put even when it is null.
        intent.putExtra("showTab", showTab);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // The helper waits until the first voucher row exists, so every test using it needs at
        // least one voucher on the server.
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.scrollview_voucher) != null && voucher(activity, 0) != null);
        return activity;
    }

    /** Pays the shown order by alipay without a voucher; the provider confirms it; returns the order id. */
    private String payByAlipay(PaymentActivity activity, String price) throws Exception {
        // The first voucher starts preselected, so this click deselects it, and the price checked
        // is the full one.
        voucher(activity, 0).performClick();
        assertEquals(price, text(activity, R.id.tv_price));
        PayTask.setNextPaymentPaidForTest();
        activity.findViewById(R.id.btn_gotopay).performClick();
        Intent next = AppTestSupport.nextStartedActivity();
        String orderId = next.getStringExtra("orderid");
        // The order stays unpaid (status 0) until the server is told; only after that is the
        // success screen opened.
        assertEquals(0, order(server, orderId).get("status").getAsInt());
        PayApi.confirmPaid(server.api(), orderId);
        success(next);
        return orderId;
    }

    @Test
    public void silverVipUpgradesToGoldForTheDaysLeft() throws Exception {
        // 王小明's area sells silver and gold side by side
        data(server).getAsJsonArray("coexistSchools").add("sc1");
        AppTestSupport.signIn("13800000001", "abc123");
        PaymentActivity silver = openTab(null);
        ((ViewGroup) silver.findViewById(R.id.layout_productlist)).getChildAt(1).performClick();
        payByAlipay(silver, "￥258.00");
        assertTrue(GlobalVariables.getUserInfo().getCurrChild().isSilverVip());
        // The silver end time is kept so the upgrade can be shown not to move it.
        long silverEnd = data(server).getAsJsonObject("vips").getAsJsonObject("st1").get("vipEndTime").getAsLong();

        PaymentActivity upgrade = openTab("update");
        assertEquals("会员升级", text(upgrade, R.id.subj_title));
        AppTestSupport.screenshot(upgrade, "vip-3-upgrade-gold");
        // three years left: the gold price of them (3 x 198) less the silver balance (3 x 98)
        String orderId = payByAlipay(upgrade, "￥300.00");
        // The upgrade charges 300 and raises vipLevel to 2, while vipEndTime stays at the silver
        // end.
        assertEquals(300, order(server, orderId).get("amount").getAsInt());
        assertTrue(GlobalVariables.getUserInfo().getCurrChild().isGoldVip());
        JsonObject vip = data(server).getAsJsonObject("vips").getAsJsonObject("st1");
        assertEquals(2, vip.get("vipLevel").getAsInt());
        assertEquals(silverEnd, vip.get("vipEndTime").getAsLong());
    }
}
