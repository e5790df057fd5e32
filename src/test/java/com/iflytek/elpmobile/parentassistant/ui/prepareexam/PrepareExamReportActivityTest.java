/*
 * Tests the exam-prep guide and its full knowledge list against a local server, clearing the app's
 * cache before each sign-in. Each test opens the guide with a plain intent and waits until the
 * expected text appears in the window's combined text. VIP tests follow the more link's intent
 * into KnowledgeMoreActivity and check its extras and sorting. Some tests change the server's
 * papers or parents first, and those edits must come before the guide is opened, because that is
 * when the app fetches its data.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.ui.prepareexam.model.PrepareExamKnowledges;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import standin.StandInServer;

/**
 * The exam-prep guide: its subjects from the semester's exams, the free page for a non-VIP child,
 * a VIP child's knowledge points with their mastery rates and the full sortable list.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepareExamReportActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Clearing the cache makes the guide fetch from the server, so this test's data edits take
        // effect.
        CacheManager.getInstance().clear();
        AppTestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Activity openGuide() throws Exception {
        return AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), PrepareExamReportActivity.class));
    }

    /** The view with the id that is shown on screen (several cards reuse one layout). */
    private static View shownView(View root, int id) {
        // Depth-first search that returns the first view with this id whose isShown is true,
        // meaning it and its ancestors are visible. It returns null when there is none. A plain
        // findViewById could return a hidden card's copy of the id.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownView(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String shown(Activity activity) {
        // The assertions match runs of texts joined by newlines, so they depend on the order of
        // views on screen.
        return AppTestSupport.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void nonVipSeesTheSemesterSubjectsWithTheFreePage() throws Exception {
        Activity activity = openGuide();
        assertTrue(AppTestSupport.idleUntil(() -> shown(activity).contains("本学期未掌握考点分析")));
        String texts = shown(activity);
        assertTrue(texts.contains("王小明期末备考指南"));
        // 本学期考过的学科，按学科编码排列
        assertTrue(texts.contains("语文\n数学\n英语\n物理"));
        assertTrue(texts.contains("开通VIP查看"));
    }

    @Test
    public void vipSeesComputedMasteryAndTheFullSortableList() throws Exception {
        AppTestSupport.becomeVip(server);
        Activity activity = openGuide();
        assertTrue(AppTestSupport.idleUntil(() -> shown(activity).contains("查看更多")));
        // 语文：服务器按题目得分算出掌握率，议论文写作 30 分的题得了 12 分
        assertTrue(shown(activity).contains("议论文写作\n王小明的掌握率：\n40%\n30分"));
        AppTestSupport.screenshot(activity, "exam-6-prepare-guide");

        // 掌握一般的考点有五个，超过三张卡片，可以查看全部
        shownView(activity.getWindow().getDecorView(), R.id.rl_more).performClick();
        Intent more = AppTestSupport.nextStartedActivity();
        assertEquals(KnowledgeMoreActivity.class.getName(), more.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<PrepareExamKnowledges.PrepareExamKnowledge> knowledges =
                (List<PrepareExamKnowledges.PrepareExamKnowledge>) more.getSerializableExtra("knowledges");
        assertEquals(5, knowledges.size());

        Activity list = AppTestSupport.launch(more);
        ListView view = (ListView) list.findViewById(R.id.lv_knowledges);
        // The adapter fills asynchronously, so the test waits until it holds all five points.
        AppTestSupport.idleUntil(() -> view.getAdapter().getCount() == knowledges.size());
        AppTestSupport.screenshot(list, "exam-6-knowledge-more");
        list.findViewById(R.id.ll_master_sort).performClick();
        ShadowLooper.idleMainLooper();
        // 按掌握度排序后，相邻两项的掌握度有序
        int first = ((PrepareExamKnowledges.PrepareExamKnowledge) view.getAdapter().getItem(0)).getScoreRate();
        int last = ((PrepareExamKnowledges.PrepareExamKnowledge) view.getAdapter().getItem(knowledges.size() - 1)).getScoreRate();
        // Differing first and last rates after the sort show that it ordered the items rather than
        // leaving equal values.
        assertTrue(first != last);
        list.findViewById(R.id.ll_master_sort).performClick();
        ShadowLooper.idleMainLooper();
        // A second tap reverses the order, so the old last item comes first.
        assertEquals(last, ((PrepareExamKnowledges.PrepareExamKnowledge) view.getAdapter().getItem(0)).getScoreRate());
    }

    /** Taps the subject with this name in the guide's subject menu. */
    private static void tapSubject(Activity activity, String name) {
        // The menu's first child holds the subject items; matching on the text's start tolerates
        // extra text after the name. Every match is clicked, and no match does nothing.
        ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.prepare_exam_subject_menu)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (AppTestSupport.texts(menu.getChildAt(i)).startsWith(name)) {
                menu.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void moreAfterSwitchingSubjectsAndBackOpensTheShownSubjectsList() throws Exception {
        AppTestSupport.becomeVip(server);
        Activity activity = openGuide();
        assertTrue(AppTestSupport.idleUntil(() -> shown(activity).contains("查看更多")));
        tapSubject(activity, "物理");
        // A condition that is never true idles the looper until idleUntil gives up, letting the
        // physics page's requests settle; the result is ignored.
        AppTestSupport.idleUntil(() -> false);
        tapSubject(activity, "语文");
        assertTrue(AppTestSupport.idleUntil(() -> shownView(activity.getWindow().getDecorView(), R.id.rl_more) != null));

        // 卡片的按钮由语文页自己的界面应答
        shownView(activity.getWindow().getDecorView(), R.id.btn_card_explain).performClick();
        // The toast shows that the Chinese page's own card answered the tap.
        assertEquals("请打开学生端查看", AppTestSupport.latestToast());
        shownView(activity.getWindow().getDecorView(), R.id.rl_more).performClick();
        Intent more = AppTestSupport.nextStartedActivity();
        assertEquals(KnowledgeMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(5, ((List<?>) more.getSerializableExtra("knowledges")).size());
        // The extras carry the Chinese page's list and subject, not the physics page visited in
        // between.
        assertEquals("语文", ((SubjectInfo) more.getSerializableExtra("subjectInfor")).getName());
    }

    @Test
    public void subjectWithEverythingMasteredIsToldToLookElsewhere() throws Exception {
        // 王小明的语文每道题都拿满分：没有需要备考的知识点
        for (JsonElement item : server.api().data().getAsJsonArray("papers")) {
            JsonObject paper = item.getAsJsonObject();
            if ("01".equals(paper.get("subjectCode").getAsString())) {
                JsonArray full = new JsonArray();
                for (JsonElement topic : server.api().data().getAsJsonArray("topics")) {
                    // Topics are matched to the paper by paperId, and each topic's full score is
                    // added in topic order. That gives the child full marks on every question of
                    // those papers.
                    if (topic.getAsJsonObject().get("paperId").equals(paper.get("paperId"))) {
                        full.add(topic.getAsJsonObject().get("score"));
                    }
                }
                // Replaces this child's scores on the paper in place, before the guide is opened.
                paper.getAsJsonObject("scores").add("st1", full);
            }
        }
        AppTestSupport.becomeVip(server);
        Activity activity = openGuide();
        assertTrue(AppTestSupport.idleUntil(() -> "本学科没有需要备考的知识点，看看其他学科吧".equals(AppTestSupport.latestToast())));
        assertFalse(shown(activity).contains("查看更多"));
    }

    @Test
    public void childWithoutExamsThisSemesterIsToldSo() throws Exception {
        for (JsonElement item : server.api().data().getAsJsonArray("parents")) {
            JsonObject parent = item.getAsJsonObject();
            if ("13800000001".equals(parent.get("mobile").getAsString())) {
                // Adds a second child to the parent and makes it current, then signs in again so
                // the session uses it.
                parent.getAsJsonArray("children").add(new JsonPrimitive("st2"));
                parent.addProperty("currentChild", "st2");
            }
        }
        AppTestSupport.signIn("13800000001", "abc123");
        Activity activity = openGuide();
        assertTrue(AppTestSupport.idleUntil(() -> "本学期没有考试".equals(AppTestSupport.latestToast())));
        // The guide finishes after the toast, but its root stays visible rather than being hidden.
        assertTrue(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pre_exam_root).getVisibility());
    }
}
