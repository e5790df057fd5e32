/*
 * Checks a VIP child's single-subject report in ExamActivity under Robolectric, with a local
 * server that each test starts fresh. open() records controllers so stopServer can destroy them
 * newest first. openSubject waits for the all-subject report, then clicks a subject tab. The first
 * test walks every section of the 语文 report: outline, question analysis, trend, score bands,
 * knowledge points, videos, rank gain and feedback. It follows the view tree from known ids up to
 * each section's custom view, and checks what the server stored. The second test stops the server
 * before opening the subject, checks that each section shows retry, then restarts the server on
 * the same port and retries each section.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import standin.StandInServer;
import java.util.ArrayList;
import java.util.List;
import com.iflytek.elpmobile.parentassistant.ui.home.view.ScorePhaseView;

/**
 * A VIP child's single-subject report (语文 of 高一期中考试) as the parent opens it from the exam
 * reports: the paper's outline, question analysis, trend, lost scores and knowledge points computed
 * by the server, and a section that failed while the server was unreachable, loaded again by retry.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleSubjectExamReportFragmentTest {
    /**
     * Reassigned by the retry test when it restarts the server, so stopServer stops the restarted
     * one.
     */
    private StandInServer server;

    /**
     * Every screen opened through open(), in the order opened.
     */
    private final java.util.List<ActivityController<? extends Activity>> opened = new java.util.ArrayList<>();

    /**
     * The current exam screen; the lambdas passed to idleUntil read it.
     */
    private Activity exams;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Clears cached responses so each test asks the current server.
        CacheManager.getInstance().clear();
        AppTestSupport.signIn("13800000001", "abc123");
    }

    /** Closes the screens the test opened, newest first (the app looks activities up oldest first). */
    @After
    public void stopServer() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must carry an explicit component, because its class name is loaded by
        // reflection here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static String shown(Activity activity) {
        return AppTestSupport.texts(activity.getWindow().getDecorView());
    }

    /** Opens the exam reports and goes to the subject tab at index (0 is 全科). */
    private Activity openSubject(int index) throws Exception {
        exams = open(new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class));
        // Waiting for the all-subject title ensures the exam list has loaded before the tab row is
        // used.
        assertTrue(AppTestSupport.idleUntil(() -> shown(exams).contains("全学科成绩报告")));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) exams.findViewById(R.id.exam_subject_menu)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        return exams;
    }

    /**
     * Returns the root and then every descendant, depth first; callers filter the result by type
     * or text.
     */
    private static java.util.List<View> descendants(View root) {
        java.util.List<View> views = new java.util.ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(descendants(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    /** Runs the looper with its clock moving on (views drawn after a delay) until the condition holds. */
    private static boolean idleWithClock(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds: each moves the looper clock 100 ms, runs what is due, then sleeps 20
        // ms of real time so network threads can deliver.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void vipChildSeesTheSubjectReportAndQuestionAnalysis() throws Exception {
        // VIP is granted on the server before the screen opens, so the report loads its full
        // sections rather than masks.
        AppTestSupport.becomeVip(server);
        Activity activity = openSubject(1);
        assertTrue(AppTestSupport.idleUntil(() -> shown(activity).contains("语文成绩报告")
                && shown(activity).contains("阅读杜甫《登高》") && shown(activity).contains("本次考试共失分")));
        String texts = shown(activity);
        // 语文 16+20+18+12=66 分，失分 4+5+7+18=34，其中难题 18 分
        AppTestSupport.screenshot(activity, "exam-4-vip-single-subject");
        // The total comes from the server's marks for the paper, not from example data.
        assertTrue(texts.contains("本次考试共失分34分，难题丢分最多"));
        // 第1题班级六人得分率 (16+...)/120 = 86.7%，默认显示第一题
        assertTrue(texts.contains("班级得分率：86.7%"));
        assertTrue(texts.contains("所考知识点：古代诗文阅读>>古诗词鉴赏"));
        // 成绩趋势：语文班级排名从第4名到第5名；切到"本年级"，年级排名从第6名到第7名
        assertTrue(texts.contains("本学期考试孩子在全班的位置分别是"));
        assertTrue(texts.contains("班级排名比上次退步了1名"));
        // Climbs from the switcher id to the enclosing ExamTrendView, so later texts and clicks
        // stay inside the trend section.
        View trend = activity.findViewById(R.id.exam_data_type_switcher);
        while (!(trend instanceof ExamTrendView)) {
            trend = (View) trend.getParent();
        }
        // The loop keeps the last TextView reading 本年级 in the trend view.
        TextView gradeTab = null;
        for (View tab : descendants(trend)) {
            if (tab instanceof TextView && "本年级".contentEquals(((TextView) tab).getText())) {
                gradeTab = (TextView) tab;
            }
        }
        gradeTab.performClick();
        // Reading only the trend view's texts keeps class-rank sentences from other sections out
        // of the assertFalse check.
        String trendTexts = AppTestSupport.texts(trend);
        assertTrue(trendTexts.contains("本学期考试孩子在全年级的位置分别是"));
        assertTrue(trendTexts.contains("年级排名比上次退步了1名"));
        assertFalse(trendTexts.contains("班级排名"));

        // 各分数段人数（满分100分，每10分一段）：班级六人 66、80、72、74、53、76 分
        assertTrue(AppTestSupport.idleUntil(() -> shown(activity).contains("孩子本科得66分，在班级60~70分段，这一段有1人")));
        assertTrue(shown(activity).contains("班级共6人参加考试，70~80分段人数最多，有3人"));
        View phase = activity.findViewById(R.id.gvGradeScore);
        while (!(phase instanceof com.iflytek.elpmobile.parentassistant.ui.home.view.ScorePhaseView)) {
            phase = (View) phase.getParent();
        }
        // 切到"本年级"：本校高一九人，另加 83、64、53 分
        for (View tab : descendants(phase)) {
            if (tab instanceof TextView && "本年级".contentEquals(((TextView) tab).getText())) {
                tab.performClick();
            }
        }
        final View phaseView = phase;
        // Grade bands with 83, 64 and 53 added: 50~60 has 53 and 53; 60~70 has 66 and 64; 70~80
        // has 72, 74 and 76; 80~90 has 80 and 83; 90~100 is empty. That makes 9 children in total.
        assertTrue(idleWithClock(() -> AppTestSupport.texts(phaseView).contains("50~60分\n2\n60~70分\n2\n70~80分\n3\n80~90分\n2\n90~100分\n0")));

        // 知识点在拿到数据 200 毫秒后才画出：未掌握（得分率低于60%）的只有第4题成语运用 12/30
        assertTrue(idleWithClock(() -> shown(activity).contains("孩子掌握的不是很好的知识点有1个")
                && shown(activity).contains("有1个知识点暂未掌握")));
        // 知识点、分值、孩子的掌握率、所有考生的掌握率；示例数据已被替换
        assertTrue(shown(activity).contains("成语运用\n30\n40%\n55%"));
        assertTrue(shown(activity).contains("已掌握的知识点\n请继续保持呦~\n古诗词鉴赏\n课内名句\n文学类文本阅读"));
        // This topic appears only in the example data, so its absence shows the example list was
        // replaced.
        assertFalse(shown(activity).contains("二次根式"));

        // 推荐视频：每个未掌握的知识点一段（成语运用有名师视频）；买的是学霸套餐，视频请到学生端观看
        assertTrue(idleWithClock(() -> shown(activity).contains("知学宝推荐以下名师视频补习课程")));
        android.widget.GridView videos = (android.widget.GridView) activity.findViewById(R.id.video_tutorial_grid);
        // One grid entry per unmastered knowledge point, and there is exactly one.
        assertEquals(1, videos.getAdapter().getCount());
        // A gold VIP is expected, so the play click shows a toast instead of playing.
        assertTrue(GlobalVariables.getUserInfo().getCurrChild().isGoldVip());
        activity.findViewById(R.id.video_play_iv).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "请到学生端观看视频！".equals(AppTestSupport.latestToast())));

        // 第4题丢了18分：拿回这18分，班级排名从第5名升到第1名，能前进4名
        ViewGroup topicButtons = (ViewGroup) activity.findViewById(R.id.exam_parse_topic_layout);
        // Child 3 is the button for question 4, the question with the 18 lost marks.
        topicButtons.getChildAt(3).performClick();
        TextView improve = (TextView) activity.findViewById(R.id.exam_parse_topic_improve);
        // The rank gain arrives asynchronously, so the test polls until the text is exactly 4.
        assertTrue(AppTestSupport.idleUntil(() -> "4".equals(improve.getText().toString())));
        assertTrue(shown(activity).contains("他做事总是首鼠两端"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exam_parse_topic_improve_layout).getVisibility());

        // 给语文报告评价：存下的是这次考试、这一科的评价
        View report = activity.findViewById(R.id.exam_parse_topic_layout);
        // Climbs to ExamParseView; the feedback button is then found under its parent, beside the
        // analysis.
        while (!(report instanceof ExamParseView)) {
            report = (View) report.getParent();
        }
        ((View) report.getParent()).findViewById(R.id.exam_feedback_satisfied).performClick();
        // Polls the server's stored data until the single feedback record appears.
        assertTrue(AppTestSupport.idleUntil(() -> server.api().data().getAsJsonArray("examFeedbacks").size() == 1));
        com.google.gson.JsonObject feedback = server.api().data().getAsJsonArray("examFeedbacks").get(0).getAsJsonObject();
        assertEquals("ex2", feedback.get("examId").getAsString());
        assertEquals("01", feedback.get("recommendOrder").getAsString());
        assertEquals("语文", feedback.get("suggestion").getAsString());
        assertEquals("LIKE", feedback.get("feedback").getAsString());
    }

    @Test
    public void sectionThatFailedLoadsAgainOnRetry() throws Exception {
        AppTestSupport.becomeVip(server);
        // The screen is opened directly, not through openSubject, because the server must stop
        // between the overview loading and the tab click.
        exams = open(new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class));
        assertTrue(AppTestSupport.idleUntil(() -> shown(exams).contains("全学科成绩报告")));
        // 服务器暂时连不上时打开语文报告：各部分显示重试
        int port = server.port();
        server.stop();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) exams.findViewById(R.id.exam_subject_menu)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // Starts from the topic layout's parent and climbs to the analysis view that owns the
        // retry button.
        View parse = (View) exams.findViewById(R.id.exam_parse_topic_layout).getParent();
        while (!(parse instanceof ExamParseView)) {
            parse = (View) parse.getParent();
        }
        View retry = parse.findViewById(R.id.exam_load_retry);
        assertTrue(AppTestSupport.idleUntil(() -> retry.getVisibility() == View.VISIBLE));
        assertFalse(shown(exams).contains("阅读杜甫《登高》"));
        // 试卷列表也没取到：分数段、成绩趋势、未掌握的知识点不再一直转圈，也显示重试
        List<View> waiting = new ArrayList<>();
        // Scans everything under the analysis view's parent; exactly three modules of these types
        // are expected there.
        for (View module : descendants((View) parse.getParent())) {
            if (module instanceof ScorePhaseView
                    || module instanceof ExamTrendView || module instanceof KnowledgePointBadView) {
                waiting.add(module);
            }
        }
        assertEquals(3, waiting.size());
        for (View module : waiting) {
            // The class name is the failure message, so a failed wait names the module.
            assertTrue(module.getClass().getSimpleName(), AppTestSupport.idleUntil(
                    () -> module.findViewById(R.id.exam_load_retry).getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, module.findViewById(R.id.exam_loading).getVisibility());
        }

        // 网络恢复后点重试：这一部分重新请求并显示
        server = StandInServer.start(port, Paths.get("stubs", "server", "seed.json"));
        retry.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shown(exams).contains("阅读杜甫《登高》")));
        // A successful reload hides the retry button again.
        assertEquals(View.GONE, retry.getVisibility());
        for (View module : waiting) {
            // Each section has its own retry; reloading the analysis does not reload the others.
            module.findViewById(R.id.exam_load_retry).performClick();
        }
        assertTrue(idleWithClock(() -> shown(exams).contains("孩子本科得66分，在班级60~70分段，这一段有1人")
                && shown(exams).contains("班级排名比上次退步了1名") && shown(exams).contains("有1个知识点暂未掌握")));
        for (View module : waiting) {
            // After the reload, each module's base loading view must be hidden too.
            assertEquals(module.getClass().getSimpleName(), View.GONE,
                    module.findViewById(R.id.exam_base_loading).getVisibility());
        }
        // Scrolls the analysis into view for the screenshot.
        parse.requestRectangleOnScreen(new android.graphics.Rect(0, 0, 1, 10000), true);
        AppTestSupport.screenshot(exams, "exam-4-retried-section");
    }
}
