package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.widget.MyAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The score report: the newest exam's introduction and subjects, another exam from the list, signing. */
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
        assertTrue(intro, intro.matches("总分\\d+分，班级第\\d名，击败了班级\\d+%的同学；年级第\\d名.*与高一第一次月考相比，班级名次.*"));
        assertEquals("（本班人数6人、本年级人数9人）", text(activity, R.id.tv_class));
        ListView subjects = (ListView) activity.findViewById(R.id.subject_list);
        assertEquals(5, subjects.getAdapter().getCount());
        assertTrue(AppTestSupport.texts(subjects).contains("全科"));
        // 每科成绩的等级、按难度的丢分、名次变化、督促建议
        View report = activity.findViewById(R.id.report_layout);
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(report).contains("共丢95分，较难题丢分最多")
                && AppTestSupport.texts(report).contains("语文66分，合格")));
        assertTrue(AppTestSupport.texts(report).contains("丢50分"));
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
        exams.performItemClick(null, 1, 1);
        assertTrue(AppTestSupport.idleUntil(() -> "高一第一次月考".equals(text(activity, R.id.report_name))));
        assertTrue(text(activity, R.id.tx_introduction).contains("与高一数学单元测验相比"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void parentSignsTheReportOnceAndThenSeesTheSignature() throws Exception {
        ScoreDetailsActivity activity = open();
        activity.findViewById(R.id.btn_sign).performClick();
        Intent dialog = AppTestSupport.nextStartedActivity();
        assertEquals(MyAlertDialog.class.getName(), dialog.getComponent().getClassName());
        assertNull(dialog.getStringExtra("content"));

        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("edittext", "已阅，继续加油"));
        assertTrue(AppTestSupport.idleUntil(() -> "签名成功".equals(AppTestSupport.latestToast())));
        assertTrue(server.api().data().getAsJsonArray("examSigns").toString()
                .contains("\"examId\":\"ex2\",\"parentId\""));
        assertTrue(server.api().data().getAsJsonArray("examSigns").toString().contains("已阅，继续加油"));

        activity.findViewById(R.id.btn_sign).performClick();
        assertEquals("已阅，继续加油", AppTestSupport.nextStartedActivity().getStringExtra("content"));
    }

    @Test
    public void withoutExamsTheEmptyStateShows() throws Exception {
        server.api().data().add("papers", new com.google.gson.JsonArray());
        ScoreDetailsActivity activity = Robolectric.buildActivity(ScoreDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreDetailsActivity.class)).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> activity.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_sign).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.data_layout).getVisibility());
    }
}
