package com.iflytek.elpmobile.parentassistant.ui.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.FeedBackActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.ScoreDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Rating a report's advice once, seeing the rating again, and the feedback page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {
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

    /** The dialog over the score report, set up for the math paper of the mid-term exam. */
    private static FeedbackDialog open() throws Exception {
        ScoreDetailsActivity report = Robolectric.buildActivity(ScoreDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreDetailsActivity.class)).setup().get();
        FeedbackDialog dialog = new FeedbackDialog(report);
        dialog.setupFeedback("ex2", "p-ex2-02", "02", "lostScore");
        dialog.show();
        AppTestSupport.idleUntil(() -> dialog.feedbackUrl != null);
        return dialog;
    }

    @Test
    public void ratingIsStoredOnceAndShownWhenTheDialogOpensAgain() throws Exception {
        FeedbackDialog dialog = open();
        assertTrue(dialog.findViewById(R.id.btn_satisfied).isEnabled());
        dialog.findViewById(R.id.btn_satisfied).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "反馈成功".equals(AppTestSupport.latestToast())));
        assertFalse(dialog.findViewById(R.id.btn_normal).isEnabled());
        AppTestSupport.screenshot(dialog.getWindow().getDecorView(), "home-9-report-feedback");
        assertEquals("[{\"childId\":\"st1\",\"examId\":\"ex2\",\"paperId\":\"p-ex2-02\",\"subjectId\":\"02\","
                + "\"reportKey\":\"lostScore\",\"rate\":1}]", server.api().data().get("reportFeedbacks").toString());

        FeedbackDialog again = open();
        assertFalse(again.findViewById(R.id.btn_satisfied).isEnabled());
        assertFalse(again.findViewById(R.id.btn_dissatisfy).isEnabled());
    }

    @Test
    public void adviceOpensTheFeedbackPageOfThisExam() throws Exception {
        FeedbackDialog dialog = open();
        dialog.findViewById(R.id.btn_advice).performClick();
        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());
        FeedBackActivity page = (FeedBackActivity) AppTestSupport.launch(next);
        assertEquals("反馈", ((TextView) page.findViewById(R.id.subj_title)).getText().toString());
        AppTestSupport.screenshot(page, "home-9-feedback-page");
        assertEquals("http://www.school-report.example/feedback?examId=ex2&childId=st1",
                shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }
}
