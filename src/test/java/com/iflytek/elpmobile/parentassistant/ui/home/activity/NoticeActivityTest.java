/*
 * Exercises the notice screen against a StandInServer that is started and signed into before each
 * test. open() builds NoticeActivity and waits until its adapter exists; tests then read
 * package-visible fields such as notices, list, adapter and pageIndex. Replies need two helpers
 * called in order: popupItem clicks a row's reply button and then an item in the popup it shows,
 * which for the thanks item starts a dialog activity for a result, and answerReply runs that
 * dialog and hands its result back. stored() reads the server's notices array, so tests check what
 * was persisted as well as what is shown.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.notice.ReceiveDTO;
import com.iflytek.elpmobile.parentassistant.notice.ReplyDTO;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/** Notices: the child's list, acknowledging one, replying to one and keeping a cancelled draft. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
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

    private static NoticeActivity open() throws Exception {
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NoticeActivity.class)).setup().get();
        // The wait's result is ignored, so a screen that never gets an adapter fails later in the
        // caller, typically as a NullPointerException.
        AppTestSupport.idleUntil(() -> activity.adapter != null);
        return activity;
    }

    /**
     * Linear scan of the server's notices by informContentId; returns null when none matches, so a
     * wrong id makes callers fail on a null dereference.
     */
    private com.google.gson.JsonObject stored(String informContentId) {
        for (com.google.gson.JsonElement notice : server.api().data().getAsJsonArray("notices")) {
            if (informContentId.equals(notice.getAsJsonObject().get("informContentId").getAsString())) {
                return notice.getAsJsonObject();
            }
        }
        return null;
    }

    /** Opens the row's popup (the reply button) and clicks one of its items. */
    private static void popupItem(NoticeActivity activity, int position, int item) {
        // Builds a fresh row for the position with a throwaway parent instead of using a laid-out
        // list child, so it works before the ListView has drawn any rows.
        View row = activity.adapter.getView(position, null, new FrameLayout(activity));
        row.findViewById(R.id.btn_add_reply).performClick();
        // Taken as the latest popup the application has shown, so this must follow directly after
        // the click that opens it.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
    }

    /** Types into the reply dialog the screen started and returns its answer to the screen. */
    private static void answerReply(NoticeActivity activity, String text, boolean send) throws Exception {
        // Takes the next start-for-result off the shadow's queue, consuming it, so each popupItem
        // that starts the dialog pairs with one answerReply.
        Intent dialogIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity dialog = AppTestSupport.launch(dialogIntent);
        ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        dialog.findViewById(send ? R.id.btn_ok : R.id.btn_cancel).performClick();
        // Feeds the dialog's own result code and data into the screen's onActivityResult, matched
        // to the request through the same intent.
        shadowOf(activity).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    @Test
    public void listShowsTheChildsNoticesNewestFirst() throws Exception {
        NoticeActivity activity = open();
        // Three notices are expected for this child; below, a notice containing 春游 must not
        // appear, so another child's notices are left out.
        assertEquals(3, activity.notices.size());
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.nor_list);
        // Rows exist only after layout, so the wait comes before reading their text.
        AppTestSupport.idleUntil(() -> list.getChildCount() > 0);
        String shown = AppTestSupport.texts(list);
        // Newest first is checked by position in the joined text: 家长会 must be present and come
        // before 数学练习册.
        assertTrue(shown, shown.indexOf("家长会") >= 0 && shown.indexOf("家长会") < shown.indexOf("数学练习册"));
        assertTrue(shown.contains("陈老师") && !shown.contains("春游"));
        AppTestSupport.screenshot(activity, "home-3-notices");
        assertEquals(View.GONE, activity.findViewById(R.id.none_list_layout).getVisibility());
    }

    @Test
    public void aNoticesVoiceClipPlaysFromTheListOpenedOnTheHomePage() throws Exception {
        // Reads the first audio URL of notice nc1 from the server data and registers it with
        // ShadowMediaPlayer as 20000 ms long with no preparation delay, so playback can start
        // without a real file.
        String clip = stored("nc1").getAsJsonObject("content").getAsJsonArray("audio").get(0).getAsString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(),
                Uri.parse(clip)), new ShadowMediaPlayer.MediaInfo(20000, 0));
        // Reaches the screen as a user does, through the main activity's notice button, then
        // launches the intent that click started.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_notice).performClick();
        NoticeActivity activity = (NoticeActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.audio) != null);
        View audio = activity.findViewById(R.id.audio);
        audio.performClick();
        ImageView indicator = audio.findViewById(R.id.audio_indicator);
        // Playing is observed through the indicator's AnimationDrawable running, not through the
        // player itself.
        assertTrue(AppTestSupport.idleUntil(() -> indicator.getDrawable() instanceof AnimationDrawable
                && ((AnimationDrawable) indicator.getDrawable()).isRunning()));
    }

    @Test
    public void acknowledgingANoticeIsStoredAndASecondOneIsRefused() throws Exception {
        NoticeActivity activity = open();
        // Acknowledges the first notice; after the toast, the local notice's isKnow must be 1.
        popupItem(activity, 0, R.id.pop_item_konw);
        AppTestSupport.idleUntil(() -> "已反馈给老师".equals(AppTestSupport.latestToast()));
        assertEquals("已反馈给老师", AppTestSupport.latestToast());
        assertEquals(1, activity.notices.get(0).getIsKnow());

        // A second acknowledgement must be refused with a different toast, and the server's flag
        // must still read 1.
        popupItem(activity, 0, R.id.pop_item_konw);
        AppTestSupport.idleUntil(() -> "已经反馈".equals(AppTestSupport.latestToast()));
        assertEquals("已经反馈", AppTestSupport.latestToast());
        assertEquals(1, stored("nc1").get("isKnow").getAsInt());
    }

    @Test
    public void replyIsSentAndListedAgain() throws Exception {
        NoticeActivity activity = open();
        popupItem(activity, 0, R.id.pop_item_thanks);
        // Sends the reply; the server's replies for nc1 must then hold the text.
        answerReply(activity, "好的，一定准时参加。", true);
        AppTestSupport.idleUntil(() -> "回复成功".equals(AppTestSupport.latestToast()));
        assertEquals("回复成功", AppTestSupport.latestToast());

        assertTrue(stored("nc1").get("replies").toString().contains("好的，一定准时参加。"));
        // A second open() builds a new activity that reloads from the server, so this checks
        // persistence rather than the first screen's state.
        ReceiveDTO stored = open().notices.get(0);
        assertEquals(1, stored.getIsReply());
        assertEquals("好的，一定准时参加。", ((ReplyDTO) stored.getInformReplyDos().get(0)).getReplyContent());
    }

    @Test
    public void cancelledReplyKeepsItsDraft() throws Exception {
        NoticeActivity activity = open();
        popupItem(activity, 0, R.id.pop_item_thanks);
        // Cancelling keeps the typed text on the notice as its draft; reopening the dialog passes
        // it back in the tempString extra.
        answerReply(activity, "周五可能晚到", false);
        assertEquals("周五可能晚到", activity.notices.get(0).getTempString());

        popupItem(activity, 0, R.id.pop_item_thanks);
        assertEquals("周五可能晚到", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("tempString"));
    }

    @Test
    public void aLaterPageThatIsEmptySaysSoAndKeepsThePage() throws Exception {
        NoticeActivity activity = open();
        // The list is passed as the footer view; the next page is empty, so the toast shows while
        // pageIndex stays at 1 and the three notices remain.
        activity.onFooterRefresh(activity.list);
        AppTestSupport.idleUntil(() -> "没有更多内容了".equals(AppTestSupport.latestToast()));
        assertEquals("没有更多内容了", AppTestSupport.latestToast());
        assertEquals(1, activity.pageIndex);
        assertEquals(3, activity.notices.size());
    }
}
