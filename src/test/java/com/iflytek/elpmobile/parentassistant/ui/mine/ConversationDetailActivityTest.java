/*
 * Follows feedback from the mine tab into ConversationDetailActivity. The feedback count is first
 * set to 2 through NoticeCountManager, and the mine tab's badge must show it. Opening the
 * conversation must bring the count to 0 and hide the badge. A message typed into the page's first
 * EditText and sent with its first Button must then show as a line labelled as the parent's own,
 * and must show again when the same intent is launched a second time.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.notice.NoticeCountManager;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;

import standin.StandInServer;

/** Feedback from the mine tab: the parent's messages are kept in the conversation and the badge is reset. */
@RunWith(RobolectricTestRunner.class)
public class ConversationDetailActivityTest {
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
     * Depth-first, pre-order search that returns the first view of the given type, the starting
     * view included, or null when none matches. The input and send button are found this way
     * rather than by id, so they must be the first EditText and the first Button in the page.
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
    public void aSentMessageIsKeptAndShownAgainAndTheBadgeIsReset() throws Exception {
        // The count is seeded at 2 before MainActivity exists, so the badge shows it as soon as
        // the mine tab is built.
        NoticeCountManager.updateCount(NoticeCountManager.NoticeModuleType.FEEDBACK, 2,
                NoticeCountManager.NoticeUpdateType.REFRESH);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mine).performClick();
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.txt_feedback_count) != null);
        TextView badge = (TextView) main.findViewById(R.id.txt_feedback_count);
        assertEquals("2", badge.getText().toString());

        main.findViewById(R.id.btn_feedback).performClick();
        Intent open = AppTestSupport.nextStartedActivity();
        // The feedback button must start the conversation with a conversation_id extra; this same
        // intent is launched again at the end.
        assertNotNull(open.getStringExtra("conversation_id"));
        ConversationDetailActivity activity = (ConversationDetailActivity) AppTestSupport.launch(open);
        // The count is checked right after launch, while the badge on MainActivity is checked only
        // after waiting for it to hide.
        assertEquals(0, NoticeCountManager.getCount(NoticeCountManager.NoticeModuleType.FEEDBACK));
        AppTestSupport.idleUntil(() -> badge.getVisibility() == View.GONE);
        assertEquals(View.GONE, badge.getVisibility());

        View page = activity.findViewById(R.id.container);
        find(page, EditText.class).setText("成绩出来得太慢了");
        find(page, Button.class).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(page).contains("我：成绩出来得太慢了")));
        AppTestSupport.screenshot(activity, "mine-4-feedback");

        // Launching the intent again builds a new activity, so the message must be shown from what
        // was kept rather than from the first activity's views.
        ConversationDetailActivity again = (ConversationDetailActivity) AppTestSupport.launch(open);
        View shown = again.findViewById(R.id.container);
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(shown).contains("我：成绩出来得太慢了")));
    }
}
