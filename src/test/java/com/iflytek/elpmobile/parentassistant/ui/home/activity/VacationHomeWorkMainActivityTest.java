/*
 * Opens VacationHomeWorkMainActivity against a StandInServer after signing in and checks what it
 * shows for the child's vacation homework. Each test builds its own activity through open, then
 * uses packages to wait until paperPackageList is loaded and the viewPager is visible before it
 * reads the page's texts. The tests switch branches with btn_wenke, pick another school from the
 * dropDown popup, and reach the pay screen both from the pay bar and from a paid video's dialog.
 * Two tests change the server's "vacationTasks" data before opening: one gives the second school
 * two branches and one leaves the grade with no tasks.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.VacationHomeWorkPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Vacation homework: the child's school and its branches, another school, the pay bar, no homework. */
@RunWith(RobolectricTestRunner.class)
public class VacationHomeWorkMainActivityTest {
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

    private static VacationHomeWorkMainActivity open() {
        // Builds the activity through the full setup lifecycle with an explicit intent, so each
        // call gives a new screen that starts its own loading.
        return Robolectric.buildActivity(VacationHomeWorkMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VacationHomeWorkMainActivity.class)).setup().get();
    }

    private static String text(VacationHomeWorkMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a branch's packages and answers the texts of its page. */
    private static String packages(VacationHomeWorkMainActivity activity) throws Exception {
        // Waiting for both the loaded list and a visible pager means the texts read below come
        // from a finished load; assertTrue turns a wait that gives up into a failure.
        assertTrue(AppTestSupport.idleUntil(() -> activity.paperPackageList != null
                && activity.viewPager.getVisibility() == View.VISIBLE));
        return AppTestSupport.texts(activity.viewPager);
    }

    @Test
    public void childsSchoolShowsItsBranchesPackagesAndPrice() throws Exception {
        VacationHomeWorkMainActivity activity = open();
        String like = packages(activity);
        assertEquals("合肥市第一中学", text(activity, R.id.subj_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_branch).getVisibility());
        // The page's texts are the failure message; each subject line pairs a name with completed
        // and total counts, such as "已完成2/4".
        assertTrue(like, like.contains("数学\n已完成2/4") && like.contains("物理\n已完成1/3"));
        assertEquals("仅需19.80元", text(activity, R.id.txt_content));
        assertEquals(View.VISIBLE, activity.payLayout.getVisibility());
        AppTestSupport.screenshot(activity, "home-10-vacation-homework");

        // Switching to the 文科 branch reloads its packages, while the price in the pay bar stays
        // the same.
        activity.findViewById(R.id.btn_wenke).performClick();
        assertTrue(packages(activity).contains("语文\n已完成0/4"));
        assertEquals("仅需19.80元", text(activity, R.id.txt_content));

        activity.findViewById(R.id.btn_gopay).performClick();
        assertEquals(VacationHomeWorkPayActivity.class.getName(),
                AppTestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnpaidPapersVideoOffersThePurchase() throws Exception {
        VacationHomeWorkMainActivity activity = open();
        packages(activity);
        // 数学未买：第一项是免费视频，其后是各份作业的收费解析
        android.widget.GridView videos = (android.widget.GridView) activity.viewPager
                .findViewById(R.id.homework_viewpager).findViewById(R.id.homework_gridview);
        // Item 1 is the first paid analysis after the free video, so tapping it opens a
        // VacationPayDialog instead of playing.
        videos.performItemClick(null, 1, 1);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.iflytek.elpmobile.parentassistant.ui.home.view.VacationPayDialog);
        AppTestSupport.screenshot(dialog.getWindow().getDecorView(), "home-10-vacation-pay-dialog");

        dialog.findViewById(R.id.btn_pay).performClick();
        assertEquals(VacationHomeWorkPayActivity.class.getName(),
                AppTestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherSchoolIsPickedFromTheDropDown() throws Exception {
        VacationHomeWorkMainActivity activity = open();
        packages(activity);
        activity.findViewById(R.id.layout_drop).performClick();
        assertTrue(activity.dropDown.isShowing());
        ListView schools = (ListView) activity.dropDown.getContentView().findViewById(R.id.subject_list);
        // The drop-down lists two schools, and item 1 is the second one.
        assertEquals(2, schools.getAdapter().getCount());
        schools.performItemClick(null, 1, 1);
        assertEquals("合肥市第八中学", text(activity, R.id.subj_title));
        assertTrue(packages(activity).contains("数学\n已完成0/3"));
        // That school has only one branch, so the branch switcher is hidden and the pay bar shows
        // that school's own price.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_branch).getVisibility());
        assertEquals("仅需8.90元", text(activity, R.id.txt_content));
    }

    @Test
    public void aSchoolPickedWhileOnWenkeOpensOnItsFirstBranch() throws Exception {
        // 第八中学这回也分理科、文科
        com.google.gson.JsonObject types = new com.google.gson.JsonObject();
        types.addProperty("LIKE", "vt-sc3-normal");
        types.addProperty("WENKE", "vt-sc1-wenke");
        // Replacing taskTypes on entry 1 of vacationTasks gives the second school both LIKE and
        // WENKE keys; this has to happen before open, because the activity loads the data when it
        // is set up.
        server.api().data().getAsJsonArray("vacationTasks").get(1).getAsJsonObject().add("taskTypes", types);
        VacationHomeWorkMainActivity activity = open();
        packages(activity);
        activity.findViewById(R.id.btn_wenke).performClick();
        packages(activity);
        // On the 文科 branch the pager sits on item 1.
        assertEquals(1, activity.viewPager.getCurrentItem());

        activity.findViewById(R.id.layout_drop).performClick();
        ((ListView) activity.dropDown.getContentView().findViewById(R.id.subject_list)).performItemClick(null, 1, 1);
        assertTrue(packages(activity).contains("数学\n已完成0/3"));
        // After the other school is picked, the pager goes back to item 0, its first branch,
        // instead of keeping the old index.
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void withoutHomeworkForTheGradeTheTeacherIsStillAssigning() throws Exception {
        // JsonObject.add replaces the existing "vacationTasks" array with an empty one, so the
        // grade has no tasks.
        server.api().data().add("vacationTasks", new com.google.gson.JsonArray());
        VacationHomeWorkMainActivity activity = open();
        // The no-data layout appears instead of packages, which is why this test does not call
        // packages.
        assertTrue(AppTestSupport.idleUntil(() -> activity.noSchoolDataLayout.getVisibility() == View.VISIBLE));
        assertEquals("老师正在布置，请稍后访问", text(activity, R.id.txt_schoolnodata));
    }
}
