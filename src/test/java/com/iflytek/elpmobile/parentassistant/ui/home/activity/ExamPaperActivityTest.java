/*
 * Opens ScoreDetailsActivity, waits for its report, taps the answer-sheet entry and launches the
 * ExamPaperActivity it starts. shown joins the current subject label and the WebView's last loaded
 * URL, whose topicSetId identifies the sheet. The tests check that URL, fetch the page over HTTP
 * and check its HTML, and switch subject through the popup. They also check that the choice stored
 * under PopWindowPos survives reopening, and that an out-of-range stored value falls back to the
 * first subject.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The answer sheet opened from the score report: the page of the child's sheet, the remembered subject, the subject popup. */
@RunWith(RobolectricTestRunner.class)
public class ExamPaperActivityTest {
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

    /** Opens the newest exam's report and taps "查看答题卡", as a parent does. */
    private static ExamPaperActivity openFromReport() throws Exception {
        ScoreDetailsActivity report = Robolectric.buildActivity(ScoreDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreDetailsActivity.class)).setup().get();
        // Waits until the report load has set reportIntroduction before tapping the sheet entry.
        AppTestSupport.idleUntil(() -> report.reportIntroduction != null);
        report.findViewById(R.id.userSheet_layout).performClick();
        return (ExamPaperActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
    }

    /**
     * Joins the label and the URL with one space, so a result starts with the subject name and
     * ends with the URL's last parameter.
     */
    private static String shown(ExamPaperActivity sheet) {
        return ((TextView) sheet.findViewById(R.id.tv_now_subject)).getText() + " "
                + shadowOf((WebView) sheet.findViewById(R.id.mWebView)).getLastLoadedUrl();
    }

    @Test
    public void sheetOfTheChosenSubjectLoadsAndTheChoiceIsRemembered() throws Exception {
        // Position 0 is stored before opening, so the first subject is expected whatever was
        // remembered before.
        PreferenceStore.putInt("PopWindowPos", 0);
        ExamPaperActivity sheet = openFromReport();
        String first = shown(sheet);
        // The whole shown text is the assert message, so a failure prints the label and URL.
        assertTrue(first, first.startsWith("语文 http://app.school-report.example/appparent/notice/checkSheet?userId=st1&token="));
        assertTrue(first.endsWith("&topicSetId=p-ex2-01"));
        // WebView 显示的网页：孩子语文答题卡的图片和每题得分（第1题 20 分得 16 分）
        java.net.URLConnection page = new java.net.URL(first.substring(3)).openConnection();
        // The \A delimiter makes next return the whole response body as one token.
        String html = new java.util.Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.getContentType().startsWith("text/html"));
        assertTrue(html, html.contains("语文答题卡") && html.contains("sheet/st1/p-ex2-01.png")
                && html.contains("<tr><td>1</td><td>16</td><td>20</td></tr>"));
        AppTestSupport.screenshot(sheet, "home-7-answer-sheet");

        sheet.findViewById(R.id.tv_now_subject).performClick();
        assertTrue(sheet.popupWindow.isShowing());
        ListView subjects = (ListView) sheet.popupWindow.getContentView().findViewById(R.id.subject_list);
        // The popup lists four subjects, and position 2 is the third, whose sheet is p-ex2-03.
        assertEquals(4, subjects.getAdapter().getCount());
        subjects.performItemClick(null, 2, 2);
        assertTrue(shown(sheet).startsWith("英语 ") && shown(sheet).endsWith("topicSetId=p-ex2-03"));
        assertTrue(!sheet.popupWindow.isShowing());

        // A freshly opened sheet shows the subject picked last, read back from the stored
        // preference.
        assertTrue(shown(openFromReport()).startsWith("英语 "));
    }

    @Test
    public void aRememberedSubjectPastTheListFallsBackToTheFirst() throws Exception {
        // 9 is past the four listed subjects, so the sheet must open on the first one.
        PreferenceStore.putInt("PopWindowPos", 9);
        assertTrue(shown(openFromReport()).endsWith("topicSetId=p-ex2-01"));
    }
}
