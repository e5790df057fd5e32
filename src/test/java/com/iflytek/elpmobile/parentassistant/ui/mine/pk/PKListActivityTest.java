/*
 * Tests PKListActivity and PKDetailActivity against a StandInServer. Setup only signs in, because
 * one test builds MainActivity from a push intent instead of the usual way. The helpers open the
 * mine tab and then the list, and they bind rows through the adapter, collect a view's texts and
 * find a PK in the server state by id. The tests cover paging and the no-more toast, the badge
 * counted from the saved last-visit time, the in-place reload on a new intent, the detail screen,
 * a like sent only once and the encouragement shown for a lost PK.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.RemindTimeCache;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.notice.NoticeCountManager;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;

import standin.StandInServer;

/** The PK list (pages, the badge, the push reload) and the PK detail (both children, the like sent once). */
@RunWith(RobolectricTestRunner.class)
public class PKListActivityTest {
    private StandInServer server;
    private MainActivity main;
    private PKListActivity activity;
    private ListView list;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the mine tab of a new main screen. */
    private void openMineTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mine).performClick();
        // Waits until the mine tab is inflated and its PK entry exists.
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.btn_pk_list) != null);
    }

    /** Taps the PK entry of the mine tab and waits for the first page. */
    private void openPkList() throws Exception {
        main.findViewById(R.id.btn_pk_list).performClick();
        activity = (PKListActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
        list = (ListView) activity.findViewById(R.id.pk_list_view);
        // The first page loads asynchronously, so the helper waits until the list has an adapter.
        AppTestSupport.idleUntil(() -> list.getAdapter() != null);
    }

    /**
     * Binds a fresh row each call; the row is never attached to the list.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Appends each TextView's text and a newline, depth first.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Taps "查看详情" on a row and shows the detail screen it starts. */
    private PKDetailActivity openDetail(int position) throws Exception {
        // Taps the detail button on a bound row and checks that it starts PKDetailActivity.
        row(position).findViewById(R.id.btn_pk_detail).performClick();
        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(PKDetailActivity.class.getName(), next.getComponent().getClassName());
        return (PKDetailActivity) AppTestSupport.launch(next);
    }

    /**
     * Returns the server's PK with this pkId, or null if there is none.
     */
    private JsonObject pk(String pkId) {
        for (JsonElement pk : server.api().data().getAsJsonArray("pks")) {
            if (pkId.equals(pk.getAsJsonObject().get("pkId").getAsString())) {
                return pk.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void theListPagesNewestFirstAndEndsWithNoMore() throws Exception {
        openMineTab();
        openPkList();
        // The first page holds ten PKs, newest first.
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(texts(row(0)), texts(row(0)).contains("你的孩子在本次PK中获胜"));
        assertTrue(texts(row(3)).contains("你的孩子在本次PK中落败"));
        AppTestSupport.screenshot(activity, "mine-6-pk-list");
        DropdownFreshView refresh = (DropdownFreshView) activity.findViewById(R.id.refresh_view);

        // The second page adds two rows, giving 12; a third request finds nothing and toasts.
        activity.onFooterRefresh(refresh);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 12));
        activity.onFooterRefresh(refresh);
        assertTrue(AppTestSupport.idleUntil(() -> "没有更多了".equals(AppTestSupport.latestToast())));
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void newPksSinceTheLastVisitShowAsABadgeThatTheListClears() throws Exception {
        // 上次看 PK 列表是在 pk3 之后：之后的 pk1、pk2 算新的
        RemindTimeCache cache = (RemindTimeCache) ManagerRegistry.getInstance().getDbManager()
                .getTableManager("remindTimeCacheTable");
        // Saves pk3's pkTime as this user's last visit to the PK module for child st1, so only the
        // later pk1 and pk2 count as new.
        cache.saveRemindTime(GlobalVariables.getUserInfo().getUserId(), "st1",
                NoticeCountManager.NoticeModuleType.PK.getValue(), pk("pk3").get("pkTime").getAsString());
        openMineTab();
        TextView badge = (TextView) main.findViewById(R.id.txt_pk_count);
        // The badge appears asynchronously once the tab has counted the new PKs.
        assertTrue(AppTestSupport.idleUntil(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("2", badge.getText().toString());

        // Taken before the list opens, so the saved visit time can be shown to come from opening
        // it.
        long before = System.currentTimeMillis();
        openPkList();
        // Opening the list resets the PK count to zero, hides the badge and saves the current time
        // in milliseconds.
        assertEquals(0, NoticeCountManager.getCount(NoticeCountManager.NoticeModuleType.PK));
        assertEquals(View.GONE, badge.getVisibility());
        long saved = Long.parseLong(cache.getRemindTime(GlobalVariables.getUserInfo().getUserId(), "st1",
                NoticeCountManager.NoticeModuleType.PK.getValue()));
        assertTrue(saved >= before);
    }

    @Test
    public void aPkPushOpensTheListAndReloadsItInPlace() throws Exception {
        // A MainActivity intent with extra key set to "pk" must route straight to the PK list.
        Intent push = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("key", "pk");
        Robolectric.buildActivity(MainActivity.class, push).setup();
        Intent opened = AppTestSupport.nextStartedActivity();
        assertEquals(PKListActivity.class.getName(), opened.getComponent().getClassName());
        // The controller is kept so a second intent can later be delivered to the same activity.
        ActivityController<PKListActivity> controller = Robolectric.buildActivity(PKListActivity.class, opened).setup();
        activity = controller.get();
        list = (ListView) activity.findViewById(R.id.pk_list_view);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10));

        // A copy of pk1 with a new id, the current time (so it sorts first), pkResult "4" (shown
        // as lost) and no likes.
        JsonObject news = pk("pk1").deepCopy();
        news.addProperty("pkId", "pk99");
        news.addProperty("subject", "生物");
        news.addProperty("pkTime", System.currentTimeMillis());
        news.addProperty("pkResult", "4");
        news.add("likes", new JsonArray());
        server.api().data().getAsJsonArray("pks").add(news);
        // Delivering the intent again reloads the first page in place. It stays at ten rows, now
        // with pk99 on top.
        controller.newIntent(opened);
        assertTrue(AppTestSupport.idleUntil(() -> texts(row(0)).contains("落败")));
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("pk99", ((PKDetailInfo) list.getAdapter().getItem(0)).getPkId());
    }

    @Test
    public void theDetailShowsBothChildrenAndALikeIsSentOnlyOnce() throws Exception {
        openMineTab();
        openPkList();
        // Row 0 is pk1, whose likes are checked below.
        PKDetailActivity detail = openDetail(0);
        String shown = AppTestSupport.texts(detail.findViewById(R.id.txt_pk_info).getRootView());
        assertTrue(shown, shown.contains("王小明与张伟的PK中获胜"));
        assertTrue(shown.contains("数学"));
        assertTrue(shown.contains("55%"));
        assertTrue(shown.contains("90%"));
        assertTrue(shown.contains("7分0秒"));
        // The progress bar carries the same 55 as the correctness text.
        assertEquals(55, ((android.widget.ProgressBar) detail.findViewById(R.id.pro_pk_child_correctrate)).getProgress());
        AppTestSupport.screenshot(detail, "mine-6-pk-detail");

        // A like on a won PK toasts and adds one like on the server.
        detail.findViewById(R.id.btn_pk_like).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "您的孩子已收到点赞啦~".equals(AppTestSupport.latestToast())));
        AppTestSupport.screenshot(detail, "mine-6-pk-liked");
        assertTrue(AppTestSupport.idleUntil(() -> pk("pk1").getAsJsonArray("likes").size() == 1));
        // 列表里那一项也记为已赞（消息 3007）
        assertEquals("1", ((PKDetailInfo) list.getAdapter().getItem(0)).getLikeStatus());

        // 再点一次，或重新打开这次 PK：不再发送
        ShadowToast.reset();
        // A second tap, and a tap on a newly opened detail of the same PK, must each send nothing.
        detail.findViewById(R.id.btn_pk_like).performClick();
        PKDetailActivity again = openDetail(0);
        again.findViewById(R.id.btn_pk_like).performClick();
        // Nothing is expected to happen, so there is no condition to wait on. The loop idles and
        // sleeps 25 times 20 ms, about half a second, so any request has time to land before the
        // checks.
        for (int i = 0; i < 25; i++) {
            AppTestSupport.idleUntil(() -> true);
            Thread.sleep(20);
        }
        assertNull(AppTestSupport.latestToast());
        assertEquals(1, pk("pk1").getAsJsonArray("likes").size());
    }

    @Test
    public void aLostPkAsksForEncouragement() throws Exception {
        openMineTab();
        openPkList();
        // Row 3 is a lost PK.
        PKDetailActivity detail = openDetail(3);
        String shown = AppTestSupport.texts(detail.findViewById(R.id.txt_pk_info).getRootView());
        assertTrue(shown, shown.contains("的PK中落败"));
        assertTrue(shown.contains("鼓励一下"));
        assertTrue(shown.contains("胜败乃兵家常事，给孩子一些鼓励吧"));
        // On a lost PK the same button sends encouragement and shows its own toast.
        detail.findViewById(R.id.btn_pk_like).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "您的孩子已收到温馨的鼓励啦~".equals(AppTestSupport.latestToast())));
    }
}
