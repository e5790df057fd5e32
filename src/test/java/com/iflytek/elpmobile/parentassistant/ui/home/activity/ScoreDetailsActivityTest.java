/*
 * Tests the score report screen against a StandInServer started and signed into for each test.
 * open() builds ScoreDetailsActivity and waits until both reportIntroduction and signContent are
 * set, so callers can read the report at once. Tests check the header and subject list, switch
 * exams through the title's popup, click subjects for their analysis, follow the VIP offer dialog,
 * sign the report through a dialog activity's result, and show or suppress the guide dialog
 * depending on the account. Several tests open the screen a second time after changing the account
 * or server state, to see what the screen keeps.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.view.ReportAlertDialog;
import com.iflytek.elpmobile.parentassistant.ui.home.view.ScoreGuideDialog;
import com.iflytek.elpmobile.parentassistant.ui.home.view.SingleReportAnalysisView;
import com.iflytek.elpmobile.parentassistant.ui.widget.MyAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The score report: the newest exam's introduction and subjects, a subject's analysis, another exam, signing, the guide. */
@RunWith(RobolectricTestRunner.class)
public class ScoreDetailsActivityTest {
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

    private static ScoreDetailsActivity open() throws Exception {
        ScoreDetailsActivity activity = Robolectric.buildActivity(ScoreDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreDetailsActivity.class)).setup().get();
        // The wait's result is not asserted, so a load that never finishes fails at the caller's
        // next assertion.
        AppTestSupport.idleUntil(() -> activity.reportIntroduction != null && activity.signContent != null);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newestExamReportShowsAndAnotherExamIsPickedFromTheList() throws Exception {
        ScoreDetailsActivity activity = open();
        assertEquals("高一期中考试", text(activity, R.id.report_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.introduction_layout).getVisibility());
        String intro = text(activity, R.id.tx_introduction);
        // Total and class percentage may have several digits, the class and grade ranks only one,
        // followed by a comparison with the first monthly exam.
        assertTrue(intro, intro.matches("总分\\d+分，班级第\\d名，击败了班级\\d+%的同学；年级第\\d名.*与高一第一次月考相比，班级名次.*"));
        assertEquals("（本班人数6人、本年级人数9人）", text(activity, R.id.tv_class));
        ListView subjects = (ListView) activity.findViewById(R.id.subject_list);
        // Five rows, one of them the all-subjects entry checked just below.
        assertEquals(5, subjects.getAdapter().getCount());
        assertTrue(AppTestSupport.texts(subjects).contains("全科"));
        // 每科成绩的等级、按难度的丢分、名次变化、督促建议
        View report = activity.findViewById(R.id.report_layout);
        // The report fills asynchronously, so its text is polled until both the lost-points
        // summary and a subject's grade appear.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(report).contains("共丢95分，较难题丢分最多")
                && AppTestSupport.texts(report).contains("语文66分，合格")));
        assertTrue(AppTestSupport.texts(report).contains("丢50分"));
        // Each later part of the report is awaited on its own, since it may appear after the parts
        // checked above.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(report).contains("与上次考试相比，击败班级同学的比例从")));
        // 督促建议：各科都及格，显示均衡
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(report).contains("科目发展很均衡")));
        assertTrue(AppTestSupport.texts(report).contains("各科都在及格线以上，发展比较均衡。"));
        AppTestSupport.screenshot(activity, "home-6-score-report");

        // 点标题打开考试列表，选第一次月考
        activity.examList(activity.findViewById(R.id.subj_title));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView exams = (ListView) popup.getContentView().findViewById(R.id.subject_list);
        assertEquals(3, exams.getAdapter().getCount());
        // Position 1 with id 1 picks the second exam; the item listener receives a null view.
        exams.performItemClick(null, 1, 1);
        assertTrue(AppTestSupport.idleUntil(() -> "高一第一次月考".equals(text(activity, R.id.report_name))));
        assertTrue(text(activity, R.id.tx_introduction).contains("与高一数学单元测验相比"));
        // Choosing an exam must also close the popup.
        assertFalse(popup.isShowing());
    }

    /** Whether the subject's row shows the VIP mark. */
    private static boolean vipMarked(ListView subjects, String subject) {
        // Builds each row fresh from the adapter and matches the name by its ending, a newline
        // followed by the subject; index 2 of getCompoundDrawables is the right-hand drawable,
        // read as the VIP mark, and a subject not listed fails with its name.
        for (int i = 0; i < subjects.getAdapter().getCount(); i++) {
            TextView name = (TextView) subjects.getAdapter().getView(i, null, subjects).findViewById(R.id.tx_subject_name);
            if (name.getText().toString().endsWith("\n" + subject)) {
                return name.getCompoundDrawables()[2] != null;
            }
        }
        throw new AssertionError(subject);
    }

    @Test
    public void nonVipChildIsOfferedItsBestSubjectAsVipAndAVipChildNone() throws Exception {
        ScoreDetailsActivity activity = open();
        // 非VIP：送最高得分率的数学（82分，与物理同分时取学科编号在前的）
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ReportAlertDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("数学", ((TextView) dialog.findViewById(R.id.tx_subjuect_name)).getText().toString());
        AppTestSupport.screenshot(dialog.getWindow().getDecorView(), "home-6-vip-subject-dialog");
        ListView subjects = (ListView) activity.findViewById(R.id.subject_list);
        assertTrue(vipMarked(subjects, "数学"));
        assertFalse(vipMarked(subjects, "物理"));

        // After becomeVip, a freshly opened screen must no longer mark math.
        AppTestSupport.becomeVip(server);
        assertFalse(vipMarked((ListView) open().findViewById(R.id.subject_list), "数学"));
    }

    @Test
    public void parentSignsTheReportOnceAndThenSeesTheSignature() throws Exception {
        ScoreDetailsActivity activity = open();
        activity.findViewById(R.id.btn_sign).performClick();
        Intent dialog = AppTestSupport.nextStartedActivity();
        assertEquals(MyAlertDialog.class.getName(), dialog.getComponent().getClassName());
        // Before any signature the dialog intent carries no content extra.
        assertNull(dialog.getStringExtra("content"));

        // Simulates the dialog returning OK with the typed text in the edittext extra; the screen
        // then stores it on the server for exam ex2, as the two checks below confirm.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("edittext", "已阅，继续加油"));
        assertTrue(AppTestSupport.idleUntil(() -> "签名成功".equals(AppTestSupport.latestToast())));
        assertTrue(server.api().data().getAsJsonArray("examSigns").toString()
                .contains("\"examId\":\"ex2\",\"parentId\""));
        assertTrue(server.api().data().getAsJsonArray("examSigns").toString().contains("已阅，继续加油"));

        activity.findViewById(R.id.btn_sign).performClick();
        // Signing again passes the saved signature to the dialog as its content extra.
        assertEquals("已阅，继续加油", AppTestSupport.nextStartedActivity().getStringExtra("content"));
    }

    @Test
    public void withoutExamsTheEmptyStateShows() throws Exception {
        server.api().data().add("papers", new com.google.gson.JsonArray());
        // Built without open(), which waits for report fields; this test waits only for the
        // no-data layout.
        ScoreDetailsActivity activity = Robolectric.buildActivity(ScoreDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreDetailsActivity.class)).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> activity.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE));
        // Without exams the sign button and the data area are both gone.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_sign).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.data_layout).getVisibility());
    }

    @Test
    public void clickingASubjectShowsItsAnalysisFromTheServer() throws Exception {
        ScoreDetailsActivity activity = open();
        ListView subjects = (ListView) activity.findViewById(R.id.subject_list);
        // Clicking row 1 and then row 2 must leave one analysis view at the top of the report, so
        // the second click replaces the first view rather than adding another.
        subjects.performItemClick(null, 1, 1);
        subjects.performItemClick(null, 2, 2);
        ViewGroup report = (ViewGroup) activity.findViewById(R.id.report_layout);
        View analysis = report.getChildAt(0);
        assertTrue(analysis instanceof SingleReportAnalysisView && !(report.getChildAt(1) instanceof SingleReportAnalysisView));
        // 期中考试数学：按难度丢分，和第一次月考比的难度，全场考试的知识点饼图
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(analysis).contains("本次的试卷难度相比上次持平")
                && AppTestSupport.texts(analysis).contains("丢11分")
                && ((ViewGroup) analysis.findViewById(R.id.knowledgePointChartlayout)).getChildCount() > 0));
        String shown = AppTestSupport.texts(analysis);
        // Lost points per difficulty appear one per line in view order and add up to the total: 4
        // + 3 + 11 = 18.
        assertTrue(shown, shown.contains("丢4分\n丢3分\n丢11分\n共丢18分，较难题丢分最多"));
        assertTrue(shown, shown.contains("本次数学试卷班级平均得分率71%\n与高一第一次月考相比，班级平均得分率从72%变为71%；"
                + "孩子的得分率从79%变为82%"));
        // Scrolls so the report's top, offset by its parent's top inside the scroll view, is in
        // view before the screenshot.
        activity.findViewById(R.id.sv).scrollTo(0, ((View) report.getParent()).getTop() + report.getTop());
        AppTestSupport.screenshot(activity, "home-6-subject-analysis");
    }

    /**
     * Searches every dialog shown so far for a ScoreGuideDialog still showing; returns null when
     * none is, so a dismissed guide does not count.
     */
    private static ScoreGuideDialog shownGuide() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ScoreGuideDialog && dialog.isShowing()) {
                return (ScoreGuideDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void reportGuideShowsForAGradeTwelveChildInAnNceeAreaUntilNotWantedAgain() throws Exception {
        open();
        // The default account gets no guide.
        assertNull(shownGuide());

        // A second account, whose child is in grade twelve in an NCEE area, gets the guide with
        // its score area invisible.
        AppTestSupport.signIn("13500000012", "gk2027");
        open();
        ScoreGuideDialog guide = shownGuide();
        assertTrue(guide != null);
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.score_layout).getVisibility());
        AppTestSupport.screenshot(guide.getWindow().getDecorView(), "home-9-report-guide");
        // Ticking the do-not-show-again box before closing must keep the guide away when the
        // screen is opened again.
        guide.findViewById(R.id.cb_nomore).performClick();
        guide.findViewById(R.id.btn_close).performClick();
        assertNull(shownGuide());

        open();
        assertNull(shownGuide());
    }
}
