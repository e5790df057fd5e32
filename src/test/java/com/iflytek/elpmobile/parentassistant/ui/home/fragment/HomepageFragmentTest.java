/*
 * Robolectric tests drive MainActivity's home tab against a StandInServer that is started fresh
 * for each test, with a parent signed in. Each test builds the activity, then uses
 * AppTestSupport.idleUntil to idle until the asynchronously loaded content appears. It then
 * asserts on views, on the Intent of the next started activity, or on the latest dialog from
 * ShadowDialog. Tests that need other data change server.api().data() before building the
 * activity: they remove the adverts, move a trial or VIP end time, or sign in as another account.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.BannerDetailActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.DiaryActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.NoticeActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.RecommendActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.ScoreDetailsActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.VacationHomeWorkMainActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.model.AdvertInfo;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The home tab: banner, the hottest threads, the unread dots and the tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomepageFragmentTest {
    /**
     * Started and stopped around every test, so changes a test makes to the server data never leak
     * into the next one.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Signing in comes after the server start, so the session is set up against this test's
        // server instance.
        AppTestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static View bannerPage(MainActivity activity, int position) {
        ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.banner_view)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheThreeHottestThreadsAndOpensOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout threads = (LinearLayout) activity.findViewById(R.id.hot_thread_list_view);
        // The return value of idleUntil is ignored here; the assertion on the next line is what
        // reports a timeout.
        AppTestSupport.idleUntil(() -> threads.getChildCount() == 3);

        assertEquals(3, threads.getChildCount());
        String shown = AppTestSupport.texts(threads);
        // The order check also fails when the second title is missing, because indexOf then
        // returns -1 and the first index cannot be smaller. The full shown text is the failure
        // message.
        assertTrue(shown, shown.indexOf("高一数学函数单元求助") >= 0
                && shown.indexOf("高一数学函数单元求助") < shown.indexOf("期中考试数学复习经验分享"));
        // One expected title must be present, and one title must not appear in any row.
        assertTrue(shown.contains("语文阅读理解技巧") && !shown.contains("寒假计划"));
        AppTestSupport.screenshot(activity, "home-1-home-page");

        // The first row must open a screen whose class name ends in PostDetailActivity, carrying
        // the PostInfo of thread t20 under "threadInfo".
        threads.getChildAt(0).performClick();
        Intent next = AppTestSupport.nextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("PostDetailActivity"));
        assertEquals("t20", ((PostInfo) next.getSerializableExtra("threadInfo")).threadId);
    }

    @Test
    public void bannerShowsTheHomeAdvertsAndOpensTheirPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both conditions are required: the banner being visible does not by itself mean page 0 is
        // attached yet.
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.banner_view).getVisibility() == View.VISIBLE
                && bannerPage(activity, 0) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_view).getVisibility());

        bannerPage(activity, 0).performClick();
        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(BannerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("期末复习指南", ((AdvertInfo) next.getSerializableExtra("advert")).getTitle());
        // The intent is actually launched so the detail screen's title and WebView can be checked.
        // The expected URL is built from the signed-in user's id followed by app=1.
        BannerDetailActivity page = (BannerDetailActivity) AppTestSupport.launch(next);
        assertEquals("期末复习指南", ((android.widget.TextView) page.findViewById(R.id.subj_title)).getText().toString());
        assertEquals("http://www.school-report.example/activity/review.html?userId="
                + com.iflytek.elpmobile.parentassistant.model.GlobalVariables.getUserInfo().getUserId() + "&app=1",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.banner_wbeview)).getLastLoadedUrl());
        AppTestSupport.screenshot(page, "home-1-banner-page");

        // 网页从 JavaBridge 线程设置标题
        Object bridge = org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.banner_wbeview))
                .getJavascriptInterface("AppInterface");
        // The bridge is reached by reflection because only its registered name is known here.
        // setAccessible allows the call even when the bridge class itself is not public.
        java.lang.reflect.Method setTitle = bridge.getClass().getMethod("setTitle", String.class);
        setTitle.setAccessible(true);
        // A one-element array lets the lambda hand back a failure. Invoke wraps the thrown error,
        // so its cause is stored.
        Throwable[] failure = new Throwable[1];
        Thread javaBridge = new Thread(() -> {
            try {
                setTitle.invoke(bridge, "寒假复习计划");
            } catch (Exception e) {
                failure[0] = e.getCause();
            }
        });
        javaBridge.start();
        // Joining guarantees the call has finished before the check. The title change only reaches
        // the TextView once the main looper runs, so the next assertion idles instead of reading
        // it at once.
        javaBridge.join();
        assertNull(failure[0]);
        assertTrue(AppTestSupport.idleUntil(() -> "寒假复习计划".equals(
                ((android.widget.TextView) page.findViewById(R.id.subj_title)).getText().toString())));
    }

    @Test
    public void bannersWhoseLinkNamesAScreenOpenThatScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> bannerPage(activity, 0) != null);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager)
                ((ViewGroup) activity.findViewById(R.id.banner_view)).getChildAt(0);
        // The screens expected for banner positions 2 to 6, in that order. For example, i = 0
        // selects position 2, which must open ScoreDetailsActivity.
        Class<?>[] screens = { ScoreDetailsActivity.class, RecommendActivity.class, VacationHomeWorkMainActivity.class,
                com.iflytek.elpmobile.parentassistant.ui.mine.MyInfoActivity.class,
                com.iflytek.elpmobile.parentassistant.ui.home.activity.VideoPlayerActivity.class };
        for (int i = 0; i < screens.length; i++) {
            // The jump is made without smooth scrolling, and the looper is then idled so the
            // target page gets attached and bannerPage can find it.
            pager.setCurrentItem(2 + i, false);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            bannerPage(activity, 2 + i).performClick();
            assertEquals(screens[i].getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void newerNoticeShowsTheRedDotAndTilesOpenTheirScreens() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout notice = (FrameLayout) activity.findViewById(R.id.btn_notice);
        // The notice tile's second child is the red dot. The test waits until the newer notice has
        // made it visible.
        AppTestSupport.idleUntil(() -> notice.getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, notice.getChildAt(1).getVisibility());

        // Each click is checked right away against the next started activity, so the two tiles are
        // verified one after the other.
        notice.performClick();
        assertEquals(NoticeActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_open_diary).performClick();
        assertEquals(DiaryActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAdvertsTheBannerShowsTheDefaultImage() throws Exception {
        // JsonObject.add replaces the existing "adverts" member, so the home page loads an empty
        // list. The test then expects a background image on the banner and no page 0.
        server.api().data().add("adverts", new com.google.gson.JsonArray());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = activity.findViewById(R.id.banner_view);
        AppTestSupport.idleUntil(() -> banner.getBackground() != null);
        assertTrue(banner.getBackground() != null);
        assertEquals(null, bannerPage(activity, 0));
    }

    /** The latest dialog once the home page's trial check ran (its loading dialog closed or a reminder up). */
    private static android.app.Dialog dialogAfterTrialCheck() throws Exception {
        // The test waits until a dialog exists and either it has closed or it is not a
        // ProgressDialog. So the result is the closed loading dialog when no reminder is due, or
        // the reminder itself.
        AppTestSupport.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && (!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                || !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)));
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void trialNearItsEndShowsTheDueDialogOnceAndNotOnTheNextOpening() throws Exception {
        // The end time is three days ahead, in milliseconds 3 × 24 × 3600 × 1000, formatted as
        // yyyy-MM-dd HH:mm:ss. It is written into trial tr1 before the activity is built, and the
        // dialog must echo it verbatim.
        String endTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() + 3L * 24 * 3600 * 1000));
        server.api().find("trials", "id", "tr1").addProperty("endTime", endTime);

        Robolectric.buildActivity(MainActivity.class).setup();
        android.app.Dialog due = dialogAfterTrialCheck();
        assertTrue(due instanceof com.iflytek.elpmobile.parentassistant.ui.home.view.CouponDueDialog);
        assertTrue(due.isShowing());
        assertEquals("有效期至：" + endTime, ((android.widget.TextView) due.findViewById(R.id.txt_due_time)).getText().toString());
        AppTestSupport.screenshot(due.getWindow().getDecorView(), "home-2-coupon-due-dialog");
        due.dismiss();

        // A second opening with the same data must not show the due dialog again. Its latest
        // dialog is a different one that is no longer showing.
        Robolectric.buildActivity(MainActivity.class).setup();
        android.app.Dialog next = dialogAfterTrialCheck();
        assertTrue(next != due && !next.isShowing());
        assertTrue(!(next instanceof com.iflytek.elpmobile.parentassistant.ui.home.view.CouponDueDialog));
    }

    @Test
    public void experienceVipEndingWithinADayShowsItsDueDialogBeforeTheTrialReminder() throws Exception {
        // Six hours ahead, in milliseconds. Unlike the trial's formatted string, the VIP end time
        // is stored as a raw epoch number.
        long vipEnd = System.currentTimeMillis() + 6L * 3600 * 1000;
        com.google.gson.JsonObject vip = new com.google.gson.JsonObject();
        vip.addProperty("vipLevel", 1);
        vip.addProperty("vipEndTime", vipEnd);
        // Creates the "vips" object only if the data lacks one, so an existing map is kept and
        // only st1 is set.
        if (!server.api().data().has("vips")) {
            server.api().data().add("vips", new com.google.gson.JsonObject());
        }
        server.api().data().getAsJsonObject("vips").add("st1", vip);
        server.api().find("trials", "id", "tr1").addProperty("endTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() + 2L * 24 * 3600 * 1000)));
        // Signing in again follows the VIP and trial changes, before the first activity is built.
        AppTestSupport.signIn("13800000001", "abc123");

        Robolectric.buildActivity(MainActivity.class).setup();
        android.app.Dialog due = dialogAfterTrialCheck();
        assertTrue(due instanceof com.iflytek.elpmobile.parentassistant.ui.home.view.VipDueDialog);
        // The dialog formats the numeric VIP end time with the same pattern the trial uses.
        assertEquals("有效期至：" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(vipEnd)),
                ((android.widget.TextView) due.findViewById(R.id.txt_due_time)).getText().toString());
                AppTestSupport.screenshot(due.getWindow().getDecorView(), "home-2-vip-due-dialog");
        due.dismiss();

        // Once the VIP reminder has been shown, the next opening must show the trial's
        // CouponDueDialog. This gives the order VIP first, trial second.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(dialogAfterTrialCheck() instanceof com.iflytek.elpmobile.parentassistant.ui.home.view.CouponDueDialog);
    }

    @Test
    public void gradeTwelveChildInAnNceeAreaGetsTheGaokaoVoucherDialog() throws Exception {
        // A different account, whose data the test expects to produce a voucher dialog with an
        // amount of 50 instead of a trial reminder.
        AppTestSupport.signIn("13500000012", "gk2027");
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof com.iflytek.elpmobile.parentassistant.ui.home.view.CouponAlertDialog);
        android.app.Dialog voucher = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(voucher instanceof com.iflytek.elpmobile.parentassistant.ui.home.view.CouponAlertDialog);
        assertTrue(voucher.isShowing());
        assertEquals("50", ((android.widget.TextView) voucher.findViewById(R.id.tv_amount)).getText().toString());
        assertTrue(AppTestSupport.texts(voucher.findViewById(R.id.tx_explain)).contains("高考志愿填报"));
        AppTestSupport.screenshot(voucher.getWindow().getDecorView(), "home-2-gaokao-voucher-dialog");
    }
}
