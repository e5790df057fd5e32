/*
 * Adds a post whose text contains a web link to the server's data before MainActivity starts, then
 * finds it in the forum list by title. One test opens the post and clicks its only link span. It
 * checks that WebLinkActivity loads that link in its WebView, shares the post text through a
 * chooser and finishes on the back panel. The other test taps the row's share button, checks the
 * share dialog's title, copies the link and reads the clipboard, which must end with the post's
 * ringId.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.HomePostListPage;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;

import standin.StandInServer;

/** Sharing a post, and a web link in a post opened in the app's own page. */
@RunWith(RobolectricTestRunner.class)
public class WebLinkActivityTest {
    private static final String LINK = "http://www.example.com/kaoshi";
    /**
     * The link has a space on each side, so the link span covers exactly LINK, while the share
     * text is expected to be the whole CONTENT.
     */
    private static final String CONTENT = "学校发布了期末考试安排 " + LINK + " 请家长查看";

    private StandInServer server;
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private HomePostListPage page;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
        JsonArray posts = server.api().data().getAsJsonArray("posts");
        // Copies post 2 so every field the list needs is filled, then overrides the id, title,
        // text and time. Because deepCopy is used, the original post is unchanged.
        JsonObject post = posts.get(2).getAsJsonObject().deepCopy();
        post.addProperty("id", "tlink");
        post.addProperty("title", "期末考试安排");
        post.addProperty("content", CONTENT);
        // The tests look the post up by title, so its place in the list does not matter.
        post.addProperty("createTime", System.currentTimeMillis());
        // Added before MainActivity is built, so the first forum load already includes it.
        posts.add(post);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        main.findViewById(R.id.btn_forum).performClick();
        AppTestSupport.idleUntil(() -> AppTestSupport.texts(main.getWindow().getDecorView()).contains("条新消息哦"));
        page = find(main.getWindow().getDecorView());
    }

    @After
    public void tearDown() {
        mainController.pause().stop().destroy();
        server.stop();
    }

    /**
     * Returns the first HomePostListPage found depth first, or null when the tree has none.
     */
    private static HomePostListPage find(View view) {
        if (view instanceof HomePostListPage) {
            return (HomePostListPage) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HomePostListPage found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the list index of the first post with this title. When none matches, it fails the
     * test with an AssertionError instead of returning -1.
     */
    private int indexOf(String title) {
        for (int i = 0; i < page.items.size(); i++) {
            if (title.equals(((PostInfo) page.items.get(i)).threadTextTitle)) {
                return i;
            }
        }
        throw new AssertionError("not listed: " + title);
    }

    /** The next screen started, its extras parcelled as on a device, and shown. */
    private static android.app.Activity launchNext() throws Exception {
        Intent intent = AppTestSupport.nextStartedActivity();
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds before reading, so the rebuilt intent, and any post in its extras, is a fresh
        // copy like the one a device delivers.
        parcel.setDataPosition(0);
        android.app.Activity activity = AppTestSupport.launch(Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        return activity;
    }

    @Test
    public void aLinkInAPostOpensInTheAppAndIsShared() throws Exception {
        page.adapter.getView(indexOf("期末考试安排"), null, page.listView)
                .findViewById(R.id.thread_list_item_content).performClick();
        PostDetailActivity detail = (PostDetailActivity) launchNext();
        TextView content = detail.findViewById(R.id.post_list_head_content);
        // Exactly one ClickableSpan in the head text shows that only the URL was turned into a
        // link.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The span's onClick is called directly instead of simulating a touch at its position.
        links[0].onClick(content);

        Intent opened = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(WebLinkActivity.class.getName(), opened.getComponent().getClassName());
        WebLinkActivity web = (WebLinkActivity) AppTestSupport.launch(opened);
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals(LINK, Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.wvLink)).getLastLoadedUrl());
        AppTestSupport.screenshot(web, "forum-11-web-link");

        web.findViewById(R.id.btnShare).performClick();
        Intent chooser = Shadows.shadowOf(web).getNextStartedActivity();
        // Sharing goes through a chooser, and the actual send intent is carried in its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text is the whole post content, not only the link.
        assertEquals(CONTENT, send.getStringExtra(Intent.EXTRA_TEXT));

        web.findViewById(R.id.pnlGoBack).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void sharingAPostFromTheListCopiesItsLink() throws Exception {
        // Read before the tap so its threadId can be matched against the copied link.
        PostInfo post = (PostInfo) page.items.get(indexOf("期末考试安排"));
        page.adapter.getView(indexOf("期末考试安排"), null, page.listView)
                .findViewById(R.id.thread_list_item_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("期末考试安排", ((TextView) dialog.findViewById(R.id.share_title)).getText().toString());
        AppTestSupport.screenshot(dialog.getWindow().getDecorView(), "forum-11-share-dialog");
        dialog.findViewById(R.id.btn_copy_link).performClick();
        AppTestSupport.idleUntil(() -> "链接已复制".equals(AppTestSupport.latestToast()));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the end of the copied text is checked, and it must end with ringId set to the
        // post's threadId.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("ringId=" + post.threadId));
        // Copying the link also closes the dialog.
        assertTrue(!dialog.isShowing());
    }
}
