/*
 * Exercises PostDetailActivity as opened from the forum list. Setup signs in, shows the forum tab
 * of MainActivity and keeps its HomePostListPage. open taps a row and launches the started screen
 * from a parcelled copy of its intent. One test checks the order of replies, the empty praise
 * text, and that praising updates both the server's post and the list's copy of it. The other
 * replies to the post, is refused a reply to the parent's own reply, answers another parent's
 * reply, and checks the list's reply count after going back. Stored replies are found on the
 * server by their content through reply.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.HomePostListPage;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;

import standin.StandInServer;

/** A post's page, opened from the forum list: its replies and praisers, praise, replies. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {
    private StandInServer server;
    /**
     * The forum list of the main screen, kept so the tests can tap its rows and later read the
     * items a detail page has changed.
     */
    private HomePostListPage page;
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.btn_forum).performClick();
        // Waits for the banner, which shows once the forum has loaded, before searching for the
        // list page.
        AppTestSupport.idleUntil(() -> AppTestSupport.texts(main.getWindow().getDecorView()).contains("条新消息哦"));
        page = findPage(main.getWindow().getDecorView());
    }

    @After
    public void tearDown() {
        // 其他页面的消息只发给还开着的主页面
        mainController.pause().stop().destroy();
        server.stop();
    }

    /**
     * Returns the first HomePostListPage found depth first, or null when the tree has none.
     */
    private static HomePostListPage findPage(View view) {
        if (view instanceof HomePostListPage) {
            return (HomePostListPage) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HomePostListPage found = findPage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row of the post at this index and opens the page it starts. */
    private PostDetailActivity open(int index) throws Exception {
        page.adapter.getView(index, null, page.listView).findViewById(R.id.thread_list_item_content).performClick();
        Intent intent = AppTestSupport.nextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());
        // 如同在设备上，附带的帖子经过打包，详情页拿到的是一份副本
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start, or createFromParcel would begin reading at the end of the written
        // data.
        parcel.setDataPosition(0);
        PostDetailActivity activity = (PostDetailActivity) AppTestSupport.launch(Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        return activity;
    }

    /**
     * Searches the server's stored replies by exact content and returns the first match, or null
     * when none has that content yet. Callers poll on the null case.
     */
    private JsonObject reply(String content) {
        for (JsonElement reply : server.api().data().getAsJsonArray("replies")) {
            if (reply.getAsJsonObject().get("content").getAsString().equals(content)) {
                return reply.getAsJsonObject();
            }
        }
        return null;
    }

    private static void send(PostDetailActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.toolbar_input_et)).setText(text);
        // The send button is forced clickable before the tap, so the tap is not dropped if the
        // button is still disabled.
        activity.findViewById(R.id.toolbar_right_tx).setClickable(true);
        activity.findViewById(R.id.toolbar_right_tx).performClick();
    }

    @Test
    public void showsRepliesNewestFirstAndPraiseAddsTheParent() throws Exception {
        // Row 1 is the post that the later asserts tie to id t20, which has two replies.
        PostDetailActivity activity = open(1);
        AppTestSupport.idleUntil(() -> activity.comments.size() == 2);
        // Newest first, so the reply listed second is the older one.
        assertEquals("多画函数图像，理解会快很多。", activity.comments.get(0).getContent());
        assertEquals("推荐《五年高考三年模拟》，题目很全。", activity.comments.get(1).getContent());
        TextView praisers = activity.findViewById(R.id.praise_name);
        // Before any praise, the praise line shows the no-praise text.
        assertEquals("还没有人点赞哦！", praisers.getText().toString());

        activity.findViewById(R.id.thread_list_item_praise).performClick();
        AppTestSupport.idleUntil(() -> praisers.getText().toString().contains("王小明的家长"));
        assertEquals("王小明的家长觉得很赞", praisers.getText().toString());
        AppTestSupport.screenshot(activity, "forum-2-praise");
        // The praise must be stored on the server, where the posts array now has a likes list
        // holding only st1.
        assertTrue(server.api().data().getAsJsonArray("posts").toString().contains("\"likes\":[\"st1\"]"));
        // 列表里的同一帖子也变为已赞
        AppTestSupport.idleUntil(() -> ((PostInfo) page.items.get(1)).curUserPraised);
        assertTrue(((PostInfo) page.items.get(1)).curUserPraised);
        // A count of 1 confirms the praise count went up from zero, matching the empty text seen
        // before the tap.
        assertEquals(1, ((PostInfo) page.items.get(1)).praiseNum);
    }

    @Test
    public void repliesToThePostAndToAnotherParentsReplyButNotToOwn() throws Exception {
        PostDetailActivity activity = open(1);
        AppTestSupport.idleUntil(() -> activity.comments.size() == 2);

        activity.findViewById(R.id.thread_list_item_reply).performClick();
        send(activity, "谢谢大家的建议");
        // The new reply joins the list at the front, taking the count from 2 to 3.
        AppTestSupport.idleUntil(() -> activity.comments.size() == 3);
        JsonObject stored = reply("谢谢大家的建议");
        assertEquals("t20", stored.get("parentId").getAsString());
        // An empty toReplyId marks a reply to the post itself rather than to another reply.
        assertEquals("", stored.get("toReplyId").getAsString());
        assertEquals("谢谢大家的建议", activity.comments.get(0).getContent());
        AppTestSupport.screenshot(activity, "forum-4-post-reply");

        ListView list = activity.findViewById(R.id.question_list);
        // Position 1 now holds the parent's own new reply, so the app refuses with a toast and no
        // input is sent.
        list.performItemClick(null, 1, 0);
        AppTestSupport.idleUntil(() -> "不可以回复自己哦！".equals(AppTestSupport.latestToast()));

        // Position 2 holds another parent's reply, and the text sent next must be stored as an
        // answer to it.
        list.performItemClick(null, 2, 0);
        send(activity, "好的，去买一本");
        AppTestSupport.idleUntil(() -> reply("好的，去买一本") != null);
        JsonObject nested = reply("好的，去买一本");
        assertEquals("r2", nested.get("toReplyId").getAsString());
        assertEquals("st13", nested.get("receiverId").getAsString());
        // Waits for the nested reply to show on the page as well, making four.
        AppTestSupport.idleUntil(() -> activity.comments.size() == 4);

        activity.onBackPressed();
        // The count of four must reach the list's own PostInfo, even though the detail page worked
        // on a parcelled copy.
        AppTestSupport.idleUntil(() -> ((PostInfo) page.items.get(1)).replyNum == 4);
        assertEquals(4, ((PostInfo) page.items.get(1)).replyNum);
    }
}
