package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.BannerDetailActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.DiaryActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.NoticeActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.model.AdvertInfo;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The home tab: banner, the hottest threads, the unread dots and the tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomepageFragmentTest {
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

    private static View bannerPage(MainActivity activity, int position) {
        ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.banner_view)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheThreeHottestThreadsAndOpensOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout threads = (LinearLayout) activity.findViewById(R.id.hot_thread_list_view);
        AppTestSupport.idleUntil(() -> threads.getChildCount() == 3);

        assertEquals(3, threads.getChildCount());
        String shown = AppTestSupport.texts(threads);
        assertTrue(shown, shown.indexOf("高一数学函数单元求助") >= 0
                && shown.indexOf("高一数学函数单元求助") < shown.indexOf("期中考试数学复习经验分享"));
        assertTrue(shown.contains("语文阅读理解技巧") && !shown.contains("寒假计划"));

        threads.getChildAt(0).performClick();
        Intent next = AppTestSupport.nextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("PostDetailActivity"));
        assertEquals("t20", ((PostInfo) next.getSerializableExtra("threadInfo")).threadId);
    }

    @Test
    public void bannerShowsTheHomeAdvertsAndOpensTheirPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.banner_view).getVisibility() == View.VISIBLE
                && bannerPage(activity, 0) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_view).getVisibility());

        bannerPage(activity, 0).performClick();
        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(BannerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("期末复习指南", ((AdvertInfo) next.getSerializableExtra("advert")).getTitle());
    }

    @Test
    public void newerNoticeShowsTheRedDotAndTilesOpenTheirScreens() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout notice = (FrameLayout) activity.findViewById(R.id.btn_notice);
        AppTestSupport.idleUntil(() -> notice.getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, notice.getChildAt(1).getVisibility());

        notice.performClick();
        assertEquals(NoticeActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_open_diary).performClick();
        assertEquals(DiaryActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAdvertsTheBannerShowsTheDefaultImage() throws Exception {
        server.api().data().add("adverts", new com.google.gson.JsonArray());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = activity.findViewById(R.id.banner_view);
        AppTestSupport.idleUntil(() -> banner.getBackground() != null);
        assertTrue(banner.getBackground() != null);
        assertEquals(null, bannerPage(activity, 0));
    }
}
