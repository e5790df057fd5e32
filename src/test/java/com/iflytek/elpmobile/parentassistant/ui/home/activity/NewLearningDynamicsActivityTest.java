/*
 * Drives the learning dynamics screen under Robolectric against a StandInServer that each test
 * starts and signs into before opening the activity, and stops afterwards. Each test builds the
 * activity through open(), waits with AppTestSupport.idleUntil for the asynchronous loads to fill
 * views, and then reads views by id. The first test checks the exam part's chart, missions and
 * subject switching through a synthesized tap. The second pages the dynamics tab by calling
 * onFooterRefresh directly until the end toast shows. The third empties the server's papers before
 * opening, which brings up the no-data layout.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.ui.widget.MyHorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Learning dynamics: the last exam's rank and ability change per subject, and the paged dynamics list. */
@RunWith(RobolectricTestRunner.class)
public class NewLearningDynamicsActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Runs after the server is up, so each test's screen opens for this signed-in account.
        AppTestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume with an explicit Intent naming
     * it; server results arrive later, so callers poll with idleUntil instead of asserting at
     * once.
     */
    private static NewLearningDynamicsActivity open() {
        return Robolectric.buildActivity(NewLearningDynamicsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewLearningDynamicsActivity.class)).setup().get();
    }

    /**
     * Casts the found view to TextView; a missing id fails the test with an exception rather than
     * an assertion message.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger's tap on a child of the subject menu. */
    private static void tap(View list, View child) {
        // Centre of the child in the list's own coordinates, since getLeft and getTop are relative
        // to the parent; a child at left 120 with width 100 gives x = 120 + 50 = 170.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // A DOWN and then an UP at the same point 50 ms later go through the list's own touch
        // handling, which a performClick on the child would bypass.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void lastExamShowsTheRankChartAndEachSubjectsMissions() throws Exception {
        NewLearningDynamicsActivity activity = open();
        LinearLayout missions = (LinearLayout) activity.findViewById(R.id.mission_layout);
        // Mission rows are added only after the exam data loads; the wait's result is asserted, so
        // a timeout fails here rather than at the count.
        assertTrue(AppTestSupport.idleUntil(() -> missions.getChildCount() > 0));
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.mCharlayout)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.none_list_layout).getVisibility());
        // 最近一次考试（高一期中考试）的第一科：语文
        MyHorizontalListView subjects = (MyHorizontalListView) activity.findViewById(R.id.horizon_listview);
        assertEquals("语文", ((com.iflytek.elpmobile.parentassistant.ui.home.model.UserExamData) subjects.getAdapter()
                .getItem(0)).getSubjectName());
        String first = text(activity.findViewById(R.id.ability_change_layout), R.id.tv_missionTipDesc);
        // The failing text is the message; each count in the pattern must be a single digit.
        assertTrue(first, first.matches("共\\d关，已通过\\d关，获得\\d颗星"));

        View knowledges = activity.findViewById(R.id.konwledge_layout);
        assertTrue(AppTestSupport.texts(knowledges).contains("古诗词鉴赏"));
        // 数学：失分的四道题各成一关，最弱的在前
        tap(subjects, subjects.getChildAt(1));
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(knowledges).contains("对数函数")));
        assertEquals(4, missions.getChildCount());
        assertTrue(AppTestSupport.texts(knowledges).startsWith("向量的线性运算"));
        AppTestSupport.screenshot(activity, "home-5-learning-dynamics");
    }

    @Test
    public void dynamicsTabPagesUntilThereIsNoMore() throws Exception {
        NewLearningDynamicsActivity activity = open();
        // Switches to the dynamics tab; the list may not exist until the tab is built, which is
        // why the wait checks for null before reading its adapter.
        activity.findViewById(R.id.btn_LearningDynamics).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> activity.findViewById(R.id.nor_list) != null
                && ((ListView) activity.findViewById(R.id.nor_list)).getAdapter() != null));
        ListView list = (ListView) activity.findViewById(R.id.nor_list);
        // The first page holds 10 items; one footer refresh brings the count to 12, and the next
        // adds none, showing the end toast and leaving 12.
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(AppTestSupport.texts(list).contains("完成了数学闯关“函数的单调性”，获得3颗星"));
        AppTestSupport.screenshot(activity, "home-5-learning-dynamics-tab");

        DropdownFreshView pull = (DropdownFreshView) activity.findViewById(R.id.list);
        // Called directly with the pull view instead of simulating a drag.
        activity.onFooterRefresh(pull);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 12));
        activity.onFooterRefresh(pull);
        assertTrue(AppTestSupport.idleUntil(() -> "没有更多内容了".equals(AppTestSupport.latestToast())));
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void withoutAnyExamTheNoDataViewShows() throws Exception {
        // Replaces papers with an empty array before open(), so the first load finds no exam;
        // Gson's JsonObject.add overwrites a member of the same name.
        server.api().data().add("papers", new com.google.gson.JsonArray());
        NewLearningDynamicsActivity activity = open();
        assertTrue(AppTestSupport.idleUntil(() -> activity.findViewById(R.id.none_list_layout).getVisibility() == View.VISIBLE));
        // Both views are checked so the empty state is not merely laid over a still visible list.
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
    }
}
