/*
 * Checks the exam report screen for a signed-in child who is not VIP, running Robolectric against
 * a local server that each test starts fresh with an empty cache. Each test opens ExamActivity
 * through open(), which records its controller so stopServer can destroy every opened screen
 * before stopping the server. openSubject waits for the overview, then clicks a subject tab by
 * position. Tests then poll with idleUntil or idleWithClock until expected texts appear. The three
 * cases cover: a free subject whose masks start VipIntroduceActivity, the trial subject with its
 * full report, and the trial dialog shown once across two openings.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.vip.introduce.VipIntroduceActivity;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import standin.StandInServer;

/**
 * A child without VIP: a subject other than the trial subject shows the free single-subject report
 * (the real outline and questions, the deeper analyses behind masks that open the VIP page); the
 * highest subject (数学 82 分，与物理同分时取学科编号在前的) shows the full report as the trial.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeSingleSubjectsExamReportFragmentTest {
    /**
     * Replaced in every startServer; stopServer stops whichever instance is current.
     */
    private StandInServer server;

    /**
     * Controllers in the order open() created them; stopServer walks this list backwards.
     */
    private final java.util.List<ActivityController<? extends Activity>> opened = new java.util.ArrayList<>();

    /**
     * The screen opened last by openSubject or by a test; the polling lambdas read it through this
     * field.
     */
    private Activity exams;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Cleared so responses cached by an earlier test cannot fill this test's screens.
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
        // Looks up the activity class from the intent's component name, so the intent must name an
        // explicit component.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the new activity through create, start and resume, so its views exist
        // when this returns.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * The texts of the whole window in one string; assertions search it with contains, and label
     * and value appear separated by a newline.
     */
    private static String shown(Activity activity) {
        return AppTestSupport.texts(activity.getWindow().getDecorView());
    }

    private void openSubject(int index) throws Exception {
        exams = open(new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class));
        // Tabs are clicked only after the overview text appears, i.e. after the exam data has
        // arrived.
        assertTrue(AppTestSupport.idleUntil(() -> shown(exams).contains("击败了班级")));
        // The menu's first child holds one child per tab; here index 1 is 语文 and index 2 is 数学.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) exams.findViewById(R.id.exam_subject_menu)).getChildAt(0);
        tabs.getChildAt(index).performClick();
    }

    /** The first view under root with the id whose tag is the text, or null. */
    private static View withTag(View root, int id, String tag) {
        // Searches depth first with the node before its children; a view with a null tag never
        // matches, because equals is called on the given text.
        if (root.getId() == id && tag.equals(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withTag(((ViewGroup) root).getChildAt(i), id, tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the looper with its clock moving on (views drawn after a delay) until the condition holds. */
    private static boolean idleWithClock(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 100 ms of looper time each, so up to 10 s of simulated time before
        // giving up with false.
        for (int i = 0; i < 100; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            // Real time lets background threads finish and post their results to the main looper.
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void freeSubjectShowsRealScoresAndMasksThatOpenTheVipPage() throws Exception {
        openSubject(1);
        assertTrue(AppTestSupport.idleUntil(() -> shown(exams).contains("语文成绩报告")
                && shown(exams).contains("阅读杜甫《登高》") && shown(exams).contains("王小明同学的成绩问题深入分析")));
        String texts = shown(exams);
        // 语文 66 分：服务器按试卷算出的成绩，不是示例数据
        assertTrue(texts.contains("语文\n66"));
        // 深入分析只在遮罩后：进步、难度等各部分只有介绍，没有单科报告的计算结果
        assertTrue(texts.contains("王小明这次语文考试有进步吗？"));
        assertTrue(texts.contains("本次考试难度对王小明语文成绩影响大吗？"));
        assertFalse(texts.contains("本次考试共失分"));
        // 试题能看，答案解析不显示
        assertFalse(texts.contains("答案解析："));
        AppTestSupport.screenshot(exams, "exam-5-free-single-subject");

        // Drains activities already started, so the next started activity taken below is the one
        // the mask click opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // 丢掉打开报告时已启动的界面（如体验VIP提示）
        }
        // Several masks share the pay id, so the tag picks the one for the improvement section.
        View pay = withTag(exams.getWindow().getDecorView(), R.id.free_report_mask_pay, "SINGLE_IMPROVED");
        ((View) pay.getParent()).requestRectangleOnScreen(new android.graphics.Rect(0, 0, 1, 10000), true);
        AppTestSupport.screenshot(exams, "exam-5-free-mask-scrolled");
        pay.performClick();
        Intent vip = AppTestSupport.nextStartedActivity();
        assertEquals(VipIntroduceActivity.class.getName(), vip.getComponent().getClassName());
        // The default false means a missing extra fails the check.
        assertTrue(vip.getBooleanExtra("isShowFloatingQQ", false));
    }

    @Test
    public void highestSubjectIsTheTrialWithTheFullReport() throws Exception {
        // Index 2 is 数学, the subject picked as the trial.
        openSubject(2);
        assertTrue(AppTestSupport.idleUntil(() -> shown(exams).contains("数学成绩报告")
                && shown(exams).contains("本次考试共失分")));
        // The improvement intro belongs only to the masked free report, so its absence shows no
        // mask is drawn.
        assertFalse(shown(exams).contains("王小明这次数学考试有进步吗？"));
    }

    @Test
    public void trialDialogShowsOnceAndOpensTheHighestSubject() throws Exception {
        // 新装的应用：还没有提示过体验科目
        com.iflytek.elpmobile.parentassistant.utils.PreferenceStore.putBoolean("KEY_HAS_SHOW_SINGLE_SUBJECT_VIP_DIALOG", false);
        exams = open(new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class));
        // Polls until the most recently shown dialog is the trial dialog.
        assertTrue(AppTestSupport.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof ExperienceVipDialog));
        ExperienceVipDialog dialog = (ExperienceVipDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(dialog.getWindow().getDecorView()).contains("送你一科VIP报告体验：\n数学"));
        // 点科目：翻到数学的完整报告
        dialog.findViewById(R.id.has_experience_vip_click_subject).performClick();
        // Clicking the subject also dismisses the dialog.
        assertFalse(dialog.isShowing());
        assertTrue(AppTestSupport.idleUntil(() -> shown(exams).contains("数学成绩报告")
                && shown(exams).contains("本次考试共失分")));

        // 再打开考试报告：不再提示
        Activity again = open(new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class));
        // The second screen uses idleWithClock so work posted with a delay also runs before the
        // dialogs are counted.
        assertTrue(idleWithClock(() -> shown(again).contains("击败了班级")));
        // getShownDialogs keeps every dialog shown during the test, across both openings, so a
        // count of exactly 1 shows the second opening did not prompt again.
        int trials = 0;
        for (android.app.Dialog shownDialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            trials += shownDialog instanceof ExperienceVipDialog ? 1 : 0;
        }
        assertEquals(1, trials);
    }
}
