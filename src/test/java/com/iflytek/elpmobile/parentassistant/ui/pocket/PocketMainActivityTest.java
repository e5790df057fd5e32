/*
 * Tests the pocket course screen against a local server whose seeded data lists three courses for
 * the child's grade. Each test opens PocketMainActivity fresh and waits for three rows. The
 * helpers find a page's list by scanning the activity's fragments and build row views straight
 * from the adapter. The signup and payment tests follow the intent each click queues and launch it
 * by hand. They then check the server's data through reflection, because its accessor is
 * package-private.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.alipay.sdk.app.PayTask;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PocketClassPaySuccessActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.VacationPayFailActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.nicespinner.NiceSpinner;

import standin.PayApi;
import standin.StandInServer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Pocket courses: the course list filtered and paged, signing up for a free course, my courses. */
@RunWith(RobolectricTestRunner.class)
public class PocketMainActivityTest {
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

    /** The server's seeded data, changed in place (AppApi.data() is package-private). */
    private static com.google.gson.JsonObject data(StandInServer server) throws Exception {
        // Reflection reaches the live data object, so assertions see what the app's requests
        // wrote.
        java.lang.reflect.Method data = standin.AppApi.class.getDeclaredMethod("data");
        data.setAccessible(true);
        return (com.google.gson.JsonObject) data.invoke(server.api());
    }

    private static ListView list(PocketMainActivity activity, int page) {
        ListView found = null;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Page 0 matches the PocketListFragment and page 1 matches any other fragment. Only
            // fragments with a view count, the last match wins, and no match returns null.
            if ((page == 0) == (fragment instanceof com.iflytek.elpmobile.parentassistant.ui.pocket.fragment.PocketListFragment)
                    && fragment.getView() != null) {
                found = (ListView) fragment.getView().findViewById(R.id.lv_package);
            }
        }
        return found;
    }

    private static int rows(PocketMainActivity activity, int page) {
        ListView list = list(activity, page);
        // -1 means no list or adapter yet, which keeps count conditions in idleUntil false until
        // loading ends; a loaded empty list gives 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static View row(PocketMainActivity activity, int position) {
        ListView list = list(activity, 0);
        // Builds a fresh row from page 0's adapter, which expects that open() has already waited
        // for the list.
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(View row) {
        return ((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    private static PocketMainActivity open() throws Exception {
        PocketMainActivity activity = Robolectric.buildActivity(PocketMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PocketMainActivity.class)).setup().get();
        // The wait's result is ignored, so a list that never loads shows up only in the callers'
        // assertions.
        AppTestSupport.idleUntil(() -> rows(activity, 0) == 3);
        return activity;
    }

    @Test
    public void coursesFilteredByGradeAndFullCourseSoldOut() throws Exception {
        PocketMainActivity activity = open();
        assertEquals("高一数学函数专题", name(row(activity, 0)));
        // The third course is full, so its button shows the sold-out text instead of a signup
        // action.
        assertEquals("已抢光", ((Button) row(activity, 2).findViewById(R.id.btn_sign)).getText().toString());
        AppTestSupport.screenshot(activity, "vip-9-pocket-courses");

        NiceSpinner grade = (NiceSpinner) activity.findViewById(R.id.ns_grade);
        grade.performClick();
        // The spinner is opened first, then item 2 is chosen directly; that grade leaves one
        // course.
        grade.onItemClick(null, null, 2, 2);
        AppTestSupport.idleUntil(() -> rows(activity, 0) == 1);
        assertEquals("高二数学导数入门", name(row(activity, 0)));
    }

    @Test
    public void freeCourseSignedUpOnceAndListedInMyCourses() throws Exception {
        PocketMainActivity activity = open();
        row(activity, 0).findViewById(R.id.btn_sign).performClick();
        Intent success = AppTestSupport.nextStartedActivity();
        assertEquals(PocketClassPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // The seed already holds one signup (the paid test finds a size of 1), so the new signup
        // sits at index 1.
        assertEquals("pc1", data(server).getAsJsonArray("courseSignups").get(1).getAsJsonObject().get("courseId").getAsString());
        AppTestSupport.screenshot(AppTestSupport.launch(success), "vip-10-free-signup-success");

        // A new activity reloads from the server, so the first row now shows as signed up and the
        // my-courses page lists one course.
        PocketMainActivity again = open();
        assertEquals("已报名", ((Button) row(again, 0).findViewById(R.id.btn_sign)).getText().toString());
        again.findViewById(R.id.rb_my_pocket).performClick();
        AppTestSupport.idleUntil(() -> rows(again, 1) == 1);
        assertEquals(1, rows(again, 1));
    }

    @Test
    public void afterRotationLeavingTheSuccessPageRefreshesBothPages() throws Exception {
        ActivityController<PocketMainActivity> controller = Robolectric.buildActivity(
                PocketMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), PocketMainActivity.class)).setup();
        AppTestSupport.idleUntil(() -> rows(controller.get(), 0) == 3);
        // 转屏：页面重建，两页碎片从保存的状态取回
        PocketMainActivity activity = controller.recreate().get();
        assertTrue(AppTestSupport.idleUntil(() -> rows(activity, 0) == 3));
        row(activity, 0).findViewById(R.id.btn_sign).performClick();
        Intent success = AppTestSupport.nextStartedActivity();
        assertEquals(PocketClassPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // 报名成功页点返回：它关闭时发 3004，口袋课堂两页都重新加载
        ActivityController<PocketClassPaySuccessActivity> done =
                Robolectric.buildActivity(PocketClassPaySuccessActivity.class, success).setup();
        done.get().findViewById(R.id.btn_back).performClick();
        assertTrue(done.get().isFinishing());
        // Pausing, stopping and destroying the success page runs its teardown, which is what makes
        // the other pages reload.
        done.pause().stop().destroy();
        // The my-courses page gains its row without the activity being reopened.
        assertTrue(AppTestSupport.idleUntil(() -> rows(activity, 1) == 1));
        assertEquals("已报名", ((Button) row(activity, 0).findViewById(R.id.btn_sign)).getText().toString());
    }

    @Test
    public void paidCourseUnpaidThenPaidWhenTheProviderConfirms() throws Exception {
        PocketMainActivity activity = open();
        assertEquals("高一英语阅读提升", name(row(activity, 1)));
        row(activity, 1).findViewById(R.id.btn_sign).performClick();
        Intent pay = AppTestSupport.nextStartedActivity();
        assertEquals(PocketClassPayActivity.class.getName(), pay.getComponent().getClassName());
        PocketClassPayActivity payPage = (PocketClassPayActivity) AppTestSupport.launch(pay);
        assertEquals("￥49.00", ((android.widget.TextView) payPage.findViewById(R.id.pay_ammount)).getText().toString());
        AppTestSupport.screenshot(payPage, "vip-10-paid-course-pay");
        // No paid result is set before this first attempt, so payment fails. The order stays at
        // status 0 and the signups stay at 1.
        payPage.findViewById(R.id.btn_gotopay).performClick();
        Intent fail = AppTestSupport.nextStartedActivity();
        assertEquals(VacationPayFailActivity.class.getName(), fail.getComponent().getClassName());
        com.google.gson.JsonArray orders = data(server).getAsJsonArray("orders");
        assertEquals(0, orders.get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(1, data(server).getAsJsonArray("courseSignups").size());

        // the parent pays again; the provider answers paid and tells the server
        PocketClassPayActivity again = (PocketClassPayActivity) AppTestSupport.launch(pay);
        // Set right before the click, so only this payment reports paid.
        PayTask.setNextPaymentPaidForTest();
        again.findViewById(R.id.btn_gotopay).performClick();
        Intent success = AppTestSupport.nextStartedActivity();
        assertEquals(PocketClassPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success page alone adds no signup; the signup appears once the second order, at
        // index 1, is confirmed.
        PayApi.confirmPaid(server.api(), orders.get(1).getAsJsonObject().get("id").getAsString());
        assertEquals("pc2", data(server).getAsJsonArray("courseSignups").get(1).getAsJsonObject().get("courseId").getAsString());

        PocketClassPaySuccessActivity done = (PocketClassPaySuccessActivity) AppTestSupport.launch(success);
        // Going to my courses checks the my-courses tab on the original activity and finishes the
        // success page.
        done.findViewById(R.id.btn_gotomycourse).performClick();
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.rb_my_pocket)).isChecked());
        assertTrue(done.isFinishing());
    }
}
