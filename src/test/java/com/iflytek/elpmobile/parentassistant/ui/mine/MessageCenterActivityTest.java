/*
 * Drives MessageCenterActivity through Robolectric against a StandInServer. Each test starts the
 * server, signs in, opens the mine tab of MainActivity and taps the remind-center button. It then
 * launches the activity that tap started and waits until the message list has an adapter. Tests
 * change the server's messages array through MineFragmentTest.data and call the activity's footer
 * and header refresh callbacks directly. They then idle until a toast or a row count appears. The
 * server is stopped after every test, so each test starts from the server's initial data.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.introduce.VipIntroduceActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;

import standin.StandInServer;
import android.content.Intent;
import org.robolectric.shadows.ShadowToast;

/** The message center: the first page, more pages without duplicates, the pull for news, the open-member message. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    private StandInServer server;
    private MessageCenterActivity activity;
    private ListView list;
    private DropdownFreshView refresh;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mine).performClick();
        // The remind-center button exists only once the mine tab has been inflated, so the click
        // has to wait for it.
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.btn_remind_center) != null);
        main.findViewById(R.id.btn_remind_center).performClick();
        activity = (MessageCenterActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
        list = (ListView) activity.findViewById(R.id.lv_message);
        refresh = (DropdownFreshView) activity.findViewById(R.id.list);
        // The first page arrives asynchronously, so every test starts only after the list has an
        // adapter.
        AppTestSupport.idleUntil(() -> list.getAdapter() != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The texts of one row as the adapter binds it (the row is not attached, so not "shown"). */
    private String row(int position) {
        // Binds a fresh row each call because convertView is null, so two calls for one position
        // inflate and bind twice.
        return texts(list.getAdapter().getView(position, null, list));
    }

    /**
     * Walks the view tree depth first and appends each TextView's text followed by a newline. A
     * row with a title and a time gives "title\ntime\n".
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            all.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void theFirstPageShowsTheNewestMessages() throws Exception {
        // The first page holds ten messages, newest first.
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(row(0), row(0).contains("本次期中考试成绩已发布，请查看考试报告。"));
        assertTrue(row(0).contains("2026/12/12"));
        // Row 3 is the open-member message that anOpenMemberMessageOpensVip taps.
        assertTrue(row(3), row(3).contains("为您开通了套餐"));
        AppTestSupport.screenshot(activity, "mine-5-message-center");
    }

    @Test
    public void morePagesDropDuplicatesAndEndWithNoMore() throws Exception {
        // 一条新消息把第一页的最后一条挤到第二页
        JsonObject news = new JsonObject();
        // The informId m99 differs from every shown row, so the activity must not treat this
        // message as a duplicate.
        news.addProperty("informId", "m99");
        news.addProperty("childId", "st1");
        news.addProperty("sendUserName", "系统消息");
        news.addProperty("messageType", "groupNotice");
        news.addProperty("createTime", "2026-12-13T08:00:00Z");
        JsonObject content = new JsonObject();
        content.addProperty("text", "期末考试安排已更新。");
        news.add("content", content);
        // The activity is not told of the change; it sees the message only on its next request.
        MineFragmentTest.data(server).getAsJsonArray("messages").add(news);

        // The count of 12 after paging shows that a row already shown, now pushed onto page two,
        // is skipped rather than appended a second time.
        activity.onFooterRefresh(refresh);
        assertTrue(AppTestSupport.idleUntil(() -> "已无更多~".equals(AppTestSupport.latestToast())));
        assertEquals(12, list.getAdapter().getCount());
        // 再拉一次，同一页里已有的都不再加
        activity.onFooterRefresh(refresh);
        // Clears the first no-more toast so the wait below passes only on a toast from this second
        // request.
        ShadowToast.reset();
        assertTrue(AppTestSupport.idleUntil(() -> "已无更多~".equals(AppTestSupport.latestToast())));
        assertEquals(12, list.getAdapter().getCount());

        // A header pull reloads only the first page, so the 12 rows shrink back to 10 with m99 on
        // top.
        activity.onHeaderRefresh(refresh);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 10));
        assertTrue(row(0).contains("期末考试安排已更新。"));
    }

    @Test
    public void anEmptyPullSaysNothingNew() throws Exception {
        // Gson's add replaces the existing messages member, so the server now has no messages at
        // all.
        MineFragmentTest.data(server).add("messages", new JsonArray());
        activity.onHeaderRefresh(refresh);
        assertTrue(AppTestSupport.idleUntil(() -> "已无最新".equals(AppTestSupport.latestToast())));
        // An empty pull also shows the empty-list layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_nomessage).getVisibility());
    }

    @Test
    public void aCenterOpenedEmptyThenPulledSaysNothingNew() throws Exception {
        MineFragmentTest.data(server).add("messages", new JsonArray());
        // A new activity opened while the server is already empty, so its first load is empty too.
        MessageCenterActivity empty = (MessageCenterActivity) AppTestSupport.launch(
                new Intent(activity, MessageCenterActivity.class));
        View noMessage = empty.findViewById(R.id.layout_nomessage);
        assertTrue(AppTestSupport.idleUntil(() -> noMessage.getVisibility() == View.VISIBLE));
        // Clears any toast left from the empty first load, so only the pull's own toast satisfies
        // the wait.
        ShadowToast.reset();
        empty.onHeaderRefresh((DropdownFreshView) empty.findViewById(R.id.list));
        assertTrue(AppTestSupport.idleUntil(() -> "已无最新".equals(AppTestSupport.latestToast())));
        assertEquals(View.VISIBLE, noMessage.getVisibility());
    }

    @Test
    public void anOpenMemberMessageOpensVip() throws Exception {
        // The row is bound but never attached; its click listener still runs and starts the VIP
        // screen.
        View openMember = list.getAdapter().getView(3, null, list);
        openMember.findViewById(R.id.layout_content).performClick();
        assertEquals(VipIntroduceActivity.class.getName(),
                AppTestSupport.nextStartedActivity().getComponent().getClassName());
    }
}
