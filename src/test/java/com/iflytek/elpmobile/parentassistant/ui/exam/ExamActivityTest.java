/*
 * Drives the exam report screen against a local test server with a parent signed in, asserting on
 * the texts the screen shows and on what the server stores. Before each test the server starts,
 * the app's cache is cleared and the parent signs in; then ExamActivity opens. idleUntil runs the
 * main looper until the awaited text or state appears. The tests cover the free and VIP
 * all-subjects pages, the exam switcher, the answer-sheet list, signing, feedback and a child
 * without exams.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.ExamPaperActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.MyAlertDialog;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import standin.StandInServer;

/**
 * The exam reports as a parent opens them from the home tile: the latest exam with its 全科 page,
 * the exam switcher, the answer sheets, signing the report, and a child without exams.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {
    /**
     * Tests read and change its data through api().data(), both to set up cases and to check what
     * the app sent.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Cleared so that reports cached by an earlier test are not shown in place of the server's
        // answers.
        CacheManager.getInstance().clear();
        AppTestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Activity openExams() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class);
        return AppTestSupport.launch(intent);
    }

    private static String shown(Activity activity) {
        // Gathers every visible TextView text under the window, each followed by a newline, so
        // tests can match runs of lines such as the subject tabs.
        return AppTestSupport.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void latestExamShowsItsSubjectsAndComputedIntroduction() throws Exception {
        Activity activity = openExams();
        // Waiting for this phrase ensures the report has loaded before the snapshot below is
        // taken.
        assertTrue(AppTestSupport.idleUntil(() -> shown(activity).contains("击败了班级")));
        String texts = shown(activity);
        // 最新的考试在前，期终考试多科时有"全科"页
        assertTrue(texts.contains("高一期中考试"));
        assertTrue(texts.contains("全科\n语文\n数学\n英语\n物理"));
        // 王小明 305 分：班级六人中有两人更高，击败了 (6-3)/6 = 50%
        assertTrue(texts.contains("王小明本次高一期中考试总分305分，班级第3名，击败了班级50%的同学。"));
        // 非VIP看到的是免费全科报告，深入分析处是开通VIP的入口
        assertTrue(texts.contains("开通VIP查看"));
        // Saves only when the run draws natively; otherwise the call does nothing.
        AppTestSupport.screenshot(activity, "exam-1-reports");
    }

    /** A finger's tap on the middle of a view, given to the whole window as the screen gives it. */
    private static void tap(Activity activity, View view) {
        // Uses window coordinates because the event goes to the decor view, whose hit testing
        // picks whichever view is on top at that point, which performClick would bypass.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void qqAdvisorShowsForANonVipChildOfAConsultAreaBesideTheSignButton() throws Exception {
        // The main screen starts only so the user config gets its consult-area flag, and the exam
        // screen opens after that flag turns true.
        Robolectric.buildActivity(com.iflytek.elpmobile.parentassistant.ui.main.MainActivity.class).setup();
        AppTestSupport.idleUntil(() -> com.iflytek.elpmobile.parentassistant.model.UserConfig.getInstance().isqQConsultArea());

        Activity activity = openExams();
        View qq = activity.findViewById(R.id.img_float_qq);
        View sign = activity.findViewById(R.id.exam_sign);
        assertEquals(View.VISIBLE, qq.getVisibility());
        // The sign button appears only once the sign state arrives, hence the wait, while the qq
        // view is checked at once.
        assertTrue(AppTestSupport.idleUntil(() -> sign.getVisibility() == View.VISIBLE));
        AppTestSupport.screenshot(activity, "exam-2-sign-and-qq");

        // 两个按钮各自可点：签名打开签名框，QQ 打开 QQ 咨询
        tap(activity, sign);
        assertEquals(MyAlertDialog.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
        tap(activity, qq);
        assertEquals("sighttp.qq.com", AppTestSupport.nextStartedActivity().getData().getHost());
    }

    @Test
    public void switcherChangesTheExamAndAnswerSheetsGetItsSubjects() throws Exception {
        Activity activity = openExams();
        assertTrue(AppTestSupport.idleUntil(() -> shown(activity).contains("击败了班级")));

        activity.findViewById(R.id.exam_change_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.list_view);
        AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 picks the second exam in the list, and the screen then shows that exam's
        // introduction.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(AppTestSupport.idleUntil(() -> shown(activity).contains("王小明本次高一第一次月考总分")));

        activity.findViewById(R.id.exam_head_right_layout).performClick();
        Intent sheets = AppTestSupport.nextStartedActivity();
        assertEquals(ExamPaperActivity.class.getName(), sheets.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<SubjectInfo> subjects = (List<SubjectInfo>) sheets.getBundleExtra("b").getSerializable("dataList");
        // 答题卡只列各科，不含"全科"
        assertEquals(4, subjects.size());
        // The paper id belongs to ex1, the exam picked in the switcher, while the latest exam is
        // ex2, as the sign test shows.
        assertEquals("p-ex1-01", subjects.get(0).getPaperId());
    }

    @Test
    public void parentSignsTheReportOnce() throws Exception {
        Activity activity = openExams();
        View sign = activity.findViewById(R.id.exam_sign);
        assertTrue(AppTestSupport.idleUntil(() -> sign.getVisibility() == View.VISIBLE));

        sign.performClick();
        // The sign dialog is an activity of its own, so its result is fed back by hand below
        // instead of being typed into it.
        Intent dialog = AppTestSupport.nextStartedActivity();
        assertEquals(MyAlertDialog.class.getName(), dialog.getComponent().getClassName());
        AppTestSupport.screenshot(AppTestSupport.launch(dialog), "exam-2-sign-dialog");
        // The text holds & and +, so the check on the stored title shows both reach the server
        // unchanged.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("edittext", "已阅&继续努力+1"));

        assertTrue(AppTestSupport.idleUntil(() -> "签名成功".equals(AppTestSupport.latestToast())));
        assertEquals(View.GONE, sign.getVisibility());
        AppTestSupport.screenshot(activity, "exam-2-signed");
        JsonObject stored = server.api().data().getAsJsonArray("examSigns").get(0).getAsJsonObject();
        assertEquals("ex2", stored.get("examId").getAsString());
        assertEquals("st1", stored.get("childId").getAsString());
        assertEquals("已阅&继续努力+1", stored.get("parentTitle").getAsString());

        // 再次打开：服务器记得已签过，不再显示签名按钮
        CacheManager.getInstance().clear();
        Activity again = openExams();
        assertTrue(AppTestSupport.idleUntil(() -> shown(again).contains("击败了班级")));
        // Runs the full wait of about ten seconds with a condition that never holds, so any late
        // answer that could bring the button back has arrived.
        AppTestSupport.idleUntil(() -> false);
        assertEquals(View.GONE, again.findViewById(R.id.exam_sign).getVisibility());
    }

    @Test
    public void vipChildSeesTheAllSubjectsReportComputedByTheServer() throws Exception {
        // Buys VIP through the payment screens and waits until the current child is VIP before the
        // report opens.
        AppTestSupport.becomeVip(server);
        Activity activity = openExams();
        assertTrue(AppTestSupport.idleUntil(() -> shown(activity).contains("我该怎么督促孩子？")
                && shown(activity).contains("本次考试共失分")));
        String texts = shown(activity);
        // VIP 的"全科"页是完整报告：没有开通VIP的入口
        assertFalse(texts.contains("开通VIP查看"));
        assertTrue(texts.contains("全学科成绩报告"));
        // 总分 305 排班级第 3：前面 2 位、后面 3 位同学的成绩
        assertTrue(texts.contains("在孩子位置前2位同学的成绩"));
        assertTrue(texts.contains("总分\n283.5\n324"));
        // 失分按难度：全部题目的满分减得分
        assertTrue(texts.contains("本次考试共失分95分，难题丢分最多"));
        // 督促建议按得分率从低到高，语文 66 分低于班级平均 70.17 分
        assertTrue(texts.contains("按得分率从低到高，语文最需要提高。"));
        // 70.17 minus 66 is 4.17, shown rounded to one decimal as 4.2.
        assertTrue(texts.contains("语文，低于班级平均分4.2分"));
        // 各科在全班的位置：柱高是击败的比例，柱上写"前X%"；班级六人中总分第3名、语文第5名、数学第2名、英语第4名
        StringBuilder bars = new StringBuilder();
        // Breadth-first walk over every view in the window, appending each group's children to the
        // list as it is read.
        List<View> views = new ArrayList<>(Collections.singletonList(activity.getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof SubjectsPositionPercentView) {
                // Replays the bar view's own drawing on a Canvas that records each drawText string
                // instead of painting, giving the labels in drawing order.
                view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
                    @Override
                    public void drawText(String text, float x, float y, Paint paint) {
                        bars.append(text).append(' ');
                    }
                });
            }
            for (int j = 0; view instanceof ViewGroup && j < ((ViewGroup) view).getChildCount(); j++) {
                views.add(((ViewGroup) view).getChildAt(j));
            }
        }
        // Each subject yields its beaten percentage and then 前X%, where X is 100 minus that share.
        // Third of six in total beats 3 of 6, which is 50. Fifth in Chinese beats 1 of 6, about
        // 17, so 前83%. Second in maths beats 4, about 67, so 前33%. Fourth in English beats 2,
        // about 33, so 前67%.
        assertTrue(bars.toString(), bars.toString().startsWith("50 前50% 17 前83% 67 前33% 33 前67% "));
        AppTestSupport.screenshot(activity, "exam-3-vip-all-subjects");
        // Asks the containers to bring a very tall rectangle from score_info into view, which
        // scrolls the report down for the second screenshot.
        activity.findViewById(R.id.score_info).requestRectangleOnScreen(new android.graphics.Rect(0, 0, 1, 10000), true);
        AppTestSupport.screenshot(activity, "exam-3-vip-all-subjects-scrolled");

        View satisfied = activity.findViewById(R.id.exam_feedback_satisfied);
        satisfied.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> server.api().data().getAsJsonArray("examFeedbacks").size() == 1));
        JsonObject feedback = server.api().data().getAsJsonArray("examFeedbacks").get(0).getAsJsonObject();
        assertEquals("ex2", feedback.get("examId").getAsString());
        assertEquals("LIKE", feedback.get("feedback").getAsString());
        assertTrue(satisfied.isSelected());
    }

    @Test
    public void childWithoutExamsIsToldSoAndTheScreenCloses() throws Exception {
        JsonObject parent = null;
        // Finds the seeded parent in the server's data by mobile number.
        for (JsonElement item : server.api().data().getAsJsonArray("parents")) {
            if ("13800000001".equals(item.getAsJsonObject().get("mobile").getAsString())) {
                parent = item.getAsJsonObject();
            }
        }
        // 家长的第二个孩子李娜没有考试，并选她为当前孩子
        JsonArray children = parent.getAsJsonArray("children");
        children.add(new JsonPrimitive("st2"));
        parent.addProperty("currentChild", "st2");
        // Signing in again makes the app take up the changed child list and current child.
        AppTestSupport.signIn("13800000001", "abc123");

        Activity activity = openExams();
        assertTrue(AppTestSupport.idleUntil(() -> "未有考试信息".equals(AppTestSupport.latestToast())));
        assertTrue(activity.isFinishing());
        assertFalse(shown(activity).contains("全科"));
    }
}
