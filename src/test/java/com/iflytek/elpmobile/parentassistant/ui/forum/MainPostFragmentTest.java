/*
 * Drives the forum tab of MainActivity under Robolectric against a StandInServer and checks the
 * posts that the HomePostListPage shows. setUp starts the server, signs in, builds the activity,
 * clicks the forum button and then waits twice: first until findPage can locate the page in the
 * view tree, then until the new-message banner appears. Every test therefore starts with the first
 * page of posts already loaded. Tests build rows straight from the page's adapter through row and
 * check server-side effects in the JSON data that seededPost searches. tearDown destroys the
 * activity before it stops the server.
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
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.adapter.ThreadListAdapter;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.HomePostListPage;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;

import standin.StandInServer;

/** The forum tab: the school circle's posts, paging, praise and report from the list, the authors' VIP badges. */
@RunWith(RobolectricTestRunner.class)
public class MainPostFragmentTest {
    private StandInServer server;
    private MainActivity activity;
    private HomePostListPage page;
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        activity = mainController.get();
        activity.findViewById(R.id.btn_forum).performClick();
        // The page may not be in the view tree right after the click, so this polls until findPage
        // stops returning null; otherwise page would be null below.
        AppTestSupport.idleUntil(() -> findPage(activity.getWindow().getDecorView()) != null);
        page = findPage(activity.getWindow().getDecorView());
        // The banner appears once the first list request has been answered, so the tests can read
        // page.items without waiting again.
        AppTestSupport.idleUntil(() -> AppTestSupport.texts(page).contains("条新消息哦"));
    }

    @After
    public void tearDown() {
        // 其他页面的消息只发给还开着的主页面
        mainController.pause().stop().destroy();
        server.stop();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first
     * HomePostListPage in child order, or null when the tree has none.
     */
    private static HomePostListPage findPage(View view) {
        if (view instanceof HomePostListPage) {
            return (HomePostListPage) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                HomePostListPage found = findPage(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan of the server's "posts" array for the entry whose id string equals id; it
     * returns null when no post matches, and the callers' chained calls would then throw
     * NullPointerException.
     */
    private JsonObject seededPost(String id) {
        for (JsonElement post : server.api().data().getAsJsonArray("posts")) {
            if (post.getAsJsonObject().get("id").getAsString().equals(id)) {
                return post.getAsJsonObject();
            }
        }
        return null;
    }

    /** The list row (a child of the ListView) showing the post at this index of the items. */
    private View row(int index) {
        // A null convertView makes the adapter inflate a fresh row instead of reusing one, with
        // the page's listView as the parent.
        View row = page.adapter.getView(index, null, page.listView);
        // A spec of 0 is UNSPECIFIED with size 0 in both directions, which lets the row measure
        // its children before the test reads them.
        row.measure(0, 0);
        return row;
    }

    @Test
    public void readsStickyFirstThenNewestAndLoadsMoreUntilTheEnd() throws Exception {
        // The seeded data gives a sticky post at index 0, the newest ordinary post at index 1, and
        // a first page of 10 items.
        String shown = AppTestSupport.texts(page);
        assertTrue(shown.contains("你有2条新消息哦"));
        assertEquals("家长圈使用须知", ((PostInfo) page.items.get(0)).threadTextTitle);
        assertEquals("高一数学函数单元求助", ((PostInfo) page.items.get(1)).threadTextTitle);
        assertEquals(10, page.items.size());
        // The ViewHolder is reached through the tag set on btn_show_menu, so these tests rely on
        // the adapter keeping that tag on the button.
        ThreadListAdapter.ViewHolder first = (ThreadListAdapter.ViewHolder) row(0).findViewById(R.id.btn_show_menu).getTag();
        String rowText = first.userName.getText() + " " + first.topLabel.getText()
                + (first.topLabel.getVisibility() == View.VISIBLE ? "" : "(hidden)");
        assertEquals("吴佳琪的家长 置顶", rowText);
        AppTestSupport.screenshot(activity, "forum-1-read-forum");

        // The footer refresh loads the next page; the "已无更多~" toast means the server has nothing
        // further, and by then three more posts have been appended after the first ten.
        page.onFooterRefresh(page.freshView);
        AppTestSupport.idleUntil(() -> "已无更多~".equals(AppTestSupport.latestToast()));
        assertEquals(13, page.items.size());
        assertEquals("期中考试数学复习经验分享", ((PostInfo) page.items.get(12)).threadTextTitle);
    }

    @Test
    public void postsOfAChildWhoBecameVipShowTheVipBadge() throws Exception {
        // Before the upgrade, the author name in row 1 uses the default poster colour.
        ThreadListAdapter.ViewHolder before = (ThreadListAdapter.ViewHolder) row(1).findViewById(R.id.btn_show_menu).getTag();
        assertEquals(activity.getResources().getColor(R.color.poster_name_default), before.userName.getCurrentTextColor());

        // becomeVip only changes server data; the list shows the change only after a header
        // refresh reloads the page.
        AppTestSupport.becomeVip(server);
        page.onHeaderRefresh(page.freshView);
        // Polls until the reloaded item 1 carries mVipState 2; assertTrue fails the test if the
        // wait gives up.
        assertTrue(AppTestSupport.idleUntil(() -> ((PostInfo) page.items.get(1)).mVipState == 2));
        View vipRow = row(1);
        ThreadListAdapter.ViewHolder after = (ThreadListAdapter.ViewHolder) vipRow.findViewById(R.id.btn_show_menu).getTag();
        assertEquals("王小明的家长", after.userName.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.vip_name), after.userName.getCurrentTextColor());

        // 这一行再用来显示匿名的帖子：不留 VIP 标记和颜色
        int hidden = 0;
        // Finds the first hidden item; the loop has no upper bound, so the first page must contain
        // one or get throws IndexOutOfBoundsException.
        while (!((PostInfo) page.items.get(hidden)).isHidden) {
            hidden++;
        }
        // Passing vipRow as convertView makes the adapter bind into the same ViewHolder, so the
        // checks on "after" show whether binding a hidden post resets the name, icon and colour
        // left over from the VIP row.
        page.adapter.getView(hidden, vipRow, page.listView);
        assertEquals("x同学", after.userName.getText().toString());
        assertEquals(View.GONE, after.vipIcon.getVisibility());
        assertEquals(activity.getResources().getColor(R.color.poster_name_default), after.userName.getCurrentTextColor());
    }

    @Test
    public void praiseFromTheListTogglesOnTheServer() throws Exception {
        PostInfo post = (PostInfo) page.items.get(1);
        View praise = row(1).findViewById(R.id.thread_list_item_praise);
        // The first click praises: the toast, a local praiseNum of 1 and the user id "st1" in the
        // post's likes array together show that the item and the server agree.
        praise.performClick();
        AppTestSupport.idleUntil(() -> "点赞成功！".equals(AppTestSupport.latestToast()));
        assertEquals(1, post.praiseNum);
        JsonArray likes = seededPost(post.threadId).getAsJsonArray("likes");
        assertTrue(likes.toString().contains("st1"));

        // A fresh row is built for the second click; setEnabled(true) is forced in case the first
        // click left the button disabled, and this click cancels the praise on both sides.
        View again = row(1).findViewById(R.id.thread_list_item_praise);
        again.setEnabled(true);
        again.performClick();
        AppTestSupport.idleUntil(() -> "取消点赞！".equals(AppTestSupport.latestToast()));
        assertEquals(0, post.praiseNum);
        assertEquals(0, seededPost(post.threadId).get("likeCount").getAsInt());
    }

    @Test
    public void praiseReachesThePraisedPostWhenItsRowShowsAnotherBeforeTheAnswer() throws Exception {
        PostInfo praised = (PostInfo) page.items.get(1);
        PostInfo next = (PostInfo) page.items.get(2);
        int nextPraises = next.praiseNum;
        // The row is rebound to item 2 after the click but before the server answers, so the
        // answer must update the item that was clicked, not the item or the count view now in the
        // reused row.
        View reused = row(1);
        reused.findViewById(R.id.thread_list_item_praise).performClick();
        page.adapter.getView(2, reused, page.listView);
        AppTestSupport.idleUntil(() -> "点赞成功！".equals(AppTestSupport.latestToast()));
        assertEquals(1, praised.praiseNum);
        assertEquals(nextPraises, next.praiseNum);
        assertEquals(String.valueOf(nextPraises),
                ((TextView) reused.findViewById(R.id.thread_list_item_praise_number)).getText().toString());
    }

    @Test
    public void reportAsksForAReasonThenIsRecorded() throws Exception {
        View menuButton = row(2).findViewById(R.id.btn_show_menu);
        menuButton.performClick();
        PostInfo post = (PostInfo) page.items.get(2);
        ThreadListAdapter.ViewHolder holder = (ThreadListAdapter.ViewHolder) menuButton.getTag();
        // Clicking the menu button shows a popup held on the ViewHolder, and the report button
        // lives in that popup's content view.
        assertTrue(holder.menuPopup.isShowing());
        holder.menuPopup.getContentView().findViewById(R.id.btn_report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button submit = dialog.findViewById(R.id.btn_repay);
        // Submitting with an empty reason only shows a toast; the dialog stays open and the
        // server's "reports" array stays empty.
        submit.performClick();
        AppTestSupport.idleUntil(() -> "请输入举报内容".equals(AppTestSupport.latestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(0, server.api().data().getAsJsonArray("reports").size());

        ((EditText) dialog.findViewById(R.id.et_accuse)).setText("广告内容");
        AppTestSupport.screenshot(dialog.getWindow().getDecorView(), "forum-3-report-post");
        // With a reason filled in, the report is stored with ringId set to the post's threadId,
        // the typed content and the user id "st1".
        submit.performClick();
        AppTestSupport.idleUntil(() -> "举报成功，我们会尽快进行处理".equals(AppTestSupport.latestToast()));
        JsonObject stored = server.api().data().getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals(post.threadId, stored.get("ringId").getAsString());
        assertEquals("广告内容", stored.get("content").getAsString());
        assertEquals("st1", stored.get("userId").getAsString());
    }
}
