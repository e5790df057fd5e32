/*
 * Drives the study analysis screen end to end against a local server. Setup signs in, moves the
 * seeded practice days so the newest one falls on today, opens the screen from the main activity's
 * mine tab, and waits until the detail list is visible with groups. The tests then read the
 * totals, the subject group views that the adapter builds, and the dates strip. They tap date
 * cells or the left arrow and idle the looper until the server's answer shows. The server,
 * activity and list fields are set in setup and shared by the helpers.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;

import standin.StandInServer;

/** Study analysis: the newest day's totals and subjects, other days, one subject open at a time, older batches. */
@RunWith(RobolectricTestRunner.class)
public class StudyAnalysisActvityTest {
    private StandInServer server;
    private StudyAnalysisActvity activity;
    private ExpandableListView list;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
        // 种子里的练习日以 2026-12-12 为最近一天：挪到以今天为最近一天
        for (JsonElement day : server.api().data().getAsJsonObject("studyStats").getAsJsonObject("children")
                .getAsJsonObject("st1").getAsJsonArray("days")) {
            // Counts how many days each seeded day lies before the newest seeded day, so a day two
            // before it gets 2.
            long ago = LocalDate.parse(day.getAsJsonObject().get("date").getAsString()).until(LocalDate.parse("2026-12-12"),
                    java.time.temporal.ChronoUnit.DAYS);
            // Rewrites the date in place before the app fetches anything, so the day the app
            // treats as n days ago matches what day(n) formats.
            day.getAsJsonObject().addProperty("date", LocalDate.now().minusDays(ago).toString());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mine).performClick();
        // The mine page builds its buttons after the tab click, so the test waits for the button
        // before clicking it.
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.btn_study_analysit) != null);
        main.findViewById(R.id.btn_study_analysit).performClick();
        // The click only queues an intent; launching that intent gives the activity under test.
        activity = (StudyAnalysisActvity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
        list = (ExpandableListView) activity.findViewById(R.id.study_analysis_list);
        // Waiting for a visible list with groups means every test starts from the newest day's
        // loaded detail.
        AppTestSupport.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getExpandableListAdapter().getGroupCount() > 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The subject names of the detail list, in order. */
    private String subjects() {
        StringBuilder names = new StringBuilder();
        // Each group view is built fresh with no convert view, so the names come from the
        // adapter's data, not from what is drawn. They are joined by single spaces, and no groups
        // gives an empty string.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            View group = list.getExpandableListAdapter().getGroupView(i, false, null, list);
            names.append(((TextView) group.findViewById(R.id.study_analysis_subject_name)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    /** Taps the date cell showing this text in the visible dates strip. */
    private void tapDate(String text) {
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.study_analysis_dates_layout);
        for (int id : new int[] {R.id.study_analysis_dates_left_datesview, R.id.study_analysis_dates_middle_datesview,
                R.id.study_analysis_dates_right_datesview}) {
            ViewGroup dates = (ViewGroup) layout.findViewById(id);
            for (int i = 0; i < dates.getChildCount(); i++) {
                TextView cell = (TextView) dates.getChildAt(i);
                // Only cells in a visible strip count; the first matching cell is clicked, and no
                // match fails with an AssertionError.
                if (dates.getVisibility() == View.VISIBLE && text.equals(cell.getText().toString())) {
                    cell.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no date " + text);
    }

    private static String day(int daysAgo) {
        LocalDate day = LocalDate.now().minusDays(daysAgo);
        // Two-digit month and day, so month 3 day 7 gives 03-07, which is the form the strip's
        // cells show.
        return String.format("%02d-%02d", day.getMonthValue(), day.getDayOfMonth());
    }

    /** Runs the main looper with the clock moving on, so the bars' and dates' animations end. */
    private static void animate() {
        // Twenty 50 ms steps move the clock a full second, past the 500 ms bar growth.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void theNewestDayShowsItsTotalsAndSubjectsWithTheFirstOpen() throws Exception {
        // 今天：数学 16 对 5 错、英语 8 对 5 错
        assertEquals("34", shown(R.id.study_analysis_total_num));
        assertEquals("70%", shown(R.id.study_analysis_right_rate));
        assertEquals("数学 英语", subjects());
        assertTrue(list.isGroupExpanded(0));
        // 数学：掌握的（正确率不低于 60%）在前，函数的单调性 8/10、指数函数 5/5，集合的运算 3/6 未掌握
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        View weak = list.getExpandableListAdapter().getChildView(0, 2, true, null, list);
        assertEquals("集合的运算", ((TextView) weak.findViewById(R.id.study_analysis_knowledge_name)).getText().toString());
        String dates = AppTestSupport.texts(activity.findViewById(R.id.study_analysis_dates_layout));
        // The strip shows a week at a time, from today back to six days ago.
        assertTrue(dates, dates.contains("今天") && dates.contains(day(6)));
        animate(); // the bars grow over 500 ms
        AppTestSupport.screenshot(activity, "mine-7-study-analysis");
    }

    @Test
    public void anotherDayLoadsItsDetailAndAnEmptyDayHidesTheList() throws Exception {
        tapDate(day(1));
        // Another day's detail comes from the server, so the test waits for the subject names to
        // change.
        assertTrue(AppTestSupport.idleUntil(() -> "物理".equals(subjects())));
        assertEquals("12", shown(R.id.study_analysis_total_num));
        // 75% of 12 answers means 9 right.
        assertEquals("75%", shown(R.id.study_analysis_right_rate));

        tapDate(day(3));
        assertEquals("0", shown(R.id.study_analysis_total_num));
        // A day with no practice shows a zero total and hides the list entirely.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void subjectsOpenOneAtATime() throws Exception {
        View english = list.getExpandableListAdapter().getGroupView(1, false, null, list);
        // Clicking group 1's header at its flat position opens it and closes group 0; a second
        // click on the same header closes it.
        list.performItemClick(english, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(0));
        list.performItemClick(english, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        assertFalse(list.isGroupExpanded(1));
    }

    @Test
    public void pagingPastTheFourthWeekLoadsTheNextTwentyEightDays() throws Exception {
        for (int page = 1; page <= 3; page++) {
            activity.findViewById(R.id.study_analysis_dates_left_btn).performClick();
            // Each page turn animates, so the strip settles before the next press; three presses
            // reach days 21 to 27.
            animate();
        }
        String dates = AppTestSupport.texts(activity.findViewById(R.id.study_analysis_dates_layout));
        assertTrue(dates, dates.contains(day(21)) && dates.contains(day(27)));

        // 第四页之后要下一批（28 到 55 天前），其中 30 天前数学 10 对 6 错
        activity.findViewById(R.id.study_analysis_dates_left_btn).performClick();
        // The fourth page needs the next batch from the server, so the test waits until day 30
        // appears in the strip.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(activity.findViewById(R.id.study_analysis_dates_layout))
                .contains(day(30))));
        animate();
        tapDate(day(30));
        assertTrue(AppTestSupport.idleUntil(() -> "16".equals(shown(R.id.study_analysis_total_num))));
        // 10 right of 16 is 62.5%, shown as 62%.
        assertEquals("62%", shown(R.id.study_analysis_right_rate));
        assertTrue(AppTestSupport.idleUntil(() -> "数学".equals(subjects())));
    }
}
