/*
 * Tests the recommendation list and its article screen against a StandInServer started and signed
 * into for each test. The first test loads page one, clicks a row's content area, takes the
 * started intent carrying the article URL, launches the details activity and calls its
 * WebChromeClient's onJsAlert to show and then confirm a dialog. The second pages by calling
 * onFooterRefresh twice and checks that another grade's item stays out. The third empties the
 * server's recommends to bring up the empty view.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Recommendations for the child's grade, paged, and the article page with its JS alerts. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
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

    /**
     * setup() runs create, start and resume; the list fills later, so callers wait on its adapter.
     */
    private static RecommendActivity open() {
        return Robolectric.buildActivity(RecommendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class)).setup().get();
    }

    @Test
    public void gradeRecommendationsPageAndOpenTheirArticle() throws Exception {
        RecommendActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.nor_list);
        // The adapter is set only once the first page arrives, so the wait comes before counting;
        // page one holds 10.
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() != null));
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("推荐", ((TextView) activity.findViewById(R.id.subj_title)).getText().toString());
        String shown = AppTestSupport.texts(list);
        assertTrue(shown, shown.contains("高一新生如何适应高中数学") && shown.contains("，给家长的实用建议。"));
        AppTestSupport.screenshot(activity, "home-8-recommendations");

        // Clicking the content layout inside the first row starts the details screen;
        // nextStartedActivity then returns that intent.
        list.getChildAt(0).findViewById(R.id.content_layout).performClick();
        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals("http://www.school-report.example/recommend/rc1.html", next.getStringExtra("url"));
        RecommendDetailsActivity details = (RecommendDetailsActivity) AppTestSupport.launch(next);
        WebView web = (WebView) details.findViewById(R.id.webview);
        // The shadow records the last URL the WebView was asked to load, which shows the extra
        // reached loadUrl.
        assertEquals("http://www.school-report.example/recommend/rc1.html", shadowOf(web).getLastLoadedUrl());
        AppTestSupport.screenshot(details, "home-8-recommendation-details");

        // 网页里的 alert 以对话框显示，点确认后回给网页
        boolean[] confirmed = new boolean[1];
        // The receiver runs when the JsResult completes; it sets a flag in a one-element array
        // because a lambda can capture only effectively final locals.
        JsResult result = new JsResult(r -> confirmed[0] = true);
        // A true return means the client handles the alert itself, here by showing an AlertDialog
        // with the message.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "", "报名成功", result));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("报名成功", shadowOf(alert).getMessage().toString());
        // The positive button must complete the JsResult, which sets the flag the wait below
        // polls.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> confirmed[0]));
    }

    @Test
    public void pagingEndsWithNoMoreAndSkipsOtherGrades() throws Exception {
        RecommendActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.nor_list);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() != null));
        DropdownFreshView pull = (DropdownFreshView) activity.findViewById(R.id.list);
        activity.onFooterRefresh(pull);
        // The second page adds a single item, 11 in all, and the other grade's title must not be
        // among them.
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 11));
        assertFalse(AppTestSupport.texts(list).contains("小学五年级分数运算练习"));
        activity.onFooterRefresh(pull);
        assertTrue(AppTestSupport.idleUntil(() -> "没有更多内容了".equals(AppTestSupport.latestToast())));
        // After the empty third page the end toast shows and pageIndex stays at 2.
        assertEquals(2, activity.pageIndex);
    }

    @Test
    public void withoutRecommendationsTheEmptyViewShows() throws Exception {
        // Replaces recommends with an empty array before open(), so the first page comes back
        // empty.
        server.api().data().add("recommends", new com.google.gson.JsonArray());
        RecommendActivity activity = open();
        assertTrue(AppTestSupport.idleUntil(() -> activity.findViewById(R.id.none_list_layout).getVisibility() == View.VISIBLE));
    }
}
