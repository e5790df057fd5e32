/*
 * Drives the forum's new-message flow under Robolectric against a local StandInServer. Setup signs
 * in, opens MainActivity, switches to the forum tab and waits until the banner reports two new
 * messages. The test taps the banner, checks that MessageActivity is started for a result,
 * launches it and waits for the reply page to load one grouped entry. It then answers the top
 * reply through the input toolbar and reads the stored reply back from the server's data. Finally,
 * going back must refresh the forum list so that the banner text is gone while posts are still
 * listed.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.NewReplysInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.HomePostListPage;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.NewReplysListPage;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;

import org.robolectric.Shadows;

import standin.StandInServer;

/** New messages: the "你有N条新消息哦" banner of the forum list opens the replies to the parent's posts. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private StandInServer server;
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server is started before signIn and stopped last in tearDown, so it outlives every
        // screen the test opens.
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        main.findViewById(R.id.btn_forum).performClick();
        // The banner text appears only once the forum list has loaded, and the test below relies
        // on its count of two.
        AppTestSupport.idleUntil(() -> AppTestSupport.texts(main.getWindow().getDecorView()).contains("你有2条新消息哦"));
    }

    @After
    public void tearDown() {
        // The activity is taken through pause, stop and destroy before the server stops, so it
        // ends its lifecycle while the server can still answer.
        mainController.pause().stop().destroy();
        server.stop();
    }

    /**
     * Searches the view tree depth first and returns the first view of the given type, the
     * starting view included, or null when there is none. A caller that dereferences the result
     * then fails with a NullPointerException.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bannerOpensTheNewRepliesAndOneIsAnsweredFromThere() throws Exception {
        main.findViewById(R.id.pnlNewMsg).performClick();
        // The banner starts its screen for a result, so the intent is read from the for-result
        // queue rather than the plain started-activity queue.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MessageActivity.class.getName(), started.intent.getComponent().getClassName());
        MessageActivity activity = (MessageActivity) AppTestSupport.launch(started.intent);
        NewReplysListPage page = find(activity.getWindow().getDecorView(), NewReplysListPage.class);
        // page.items fills asynchronously, and its one entry is a NewReplysInfo that groups a post
        // with its new replies.
        AppTestSupport.idleUntil(() -> page.items.size() == 1);
        NewReplysInfo replies = (NewReplysInfo) page.items.get(0);
        assertEquals("高一数学函数单元求助", replies.getRing().getTitle());
        assertEquals(2, replies.getRingReplys().size());
        assertEquals("r2", replies.getRingReplys().get(0).getId());
        AppTestSupport.screenshot(activity, "forum-5-new-messages");

        // Row 0 is inflated through the adapter rather than taken from the ListView's children, so
        // the test does not depend on the list having been laid out.
        View row = page.adapter.getView(0, null, page.listView);
        row.findViewById(R.id.replybtn).performClick();
        // The reply button shows the input toolbar, and a successful send hides it again, as
        // checked after the toast.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tool_bar).getVisibility());
        ((EditText) activity.findViewById(R.id.toolbar_input_et)).setText("谢谢推荐");
        activity.findViewById(R.id.toolbar_right_tx).performClick();
        AppTestSupport.idleUntil(() -> "回复成功".equals(AppTestSupport.latestToast()));
        // Keeps the last stored reply whose content is the sent text. If the send never reached
        // the server, stored stays null and the next assert throws a NullPointerException.
        JsonObject stored = null;
        for (JsonElement reply : server.api().data().getAsJsonArray("replies")) {
            if ("谢谢推荐".equals(reply.getAsJsonObject().get("content").getAsString())) {
                stored = reply.getAsJsonObject();
            }
        }
        // The answer must point at r2, the first reply of the group, and be addressed to receiver
        // st13.
        assertEquals("r2", stored.get("toReplyId").getAsString());
        assertEquals("st13", stored.get("receiverId").getAsString());
        assertEquals(View.GONE, activity.findViewById(R.id.tool_bar).getVisibility());

        // 看过的回复不再算新消息：返回后列表刷新，提示条消失
        activity.onBackPressed();
        // Waits on the substring without a count, so a banner with any number keeps it waiting;
        // the assert below then confirms it.
        AppTestSupport.idleUntil(() -> !AppTestSupport.texts(main.getWindow().getDecorView()).contains("条新消息哦"));
        assertFalse(AppTestSupport.texts(main.getWindow().getDecorView()).contains("条新消息哦"));
        // The list must still hold posts after the refresh, which shows the banner vanished for
        // read messages and not because the page emptied.
        assertTrue(find(main.getWindow().getDecorView(), HomePostListPage.class).items.size() > 0);
    }
}
