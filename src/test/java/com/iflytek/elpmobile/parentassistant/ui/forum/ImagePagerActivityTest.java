/*
 * Checks the full-screen picture pager reached from a forum post's picture grid, under Robolectric
 * with a local server started per test. openForum opens MainActivity, switches to the forum tab
 * and finds its HomePostListPage. openPicture then builds the chosen post's row from the page's
 * adapter, taps its first picture, and relaunches the intent that tap started after sending it
 * through a Parcel. addPictPost puts an extra post and its picture bytes into the server's data
 * before the forum opens. The three tests cover: a normal picture that closes on tap, a GIF shown
 * as GifDrawable, and the damaged placeholder when the server is stopped.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.HomePostListPage;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.NineGridImageView;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.photoview.PhotoView;

import pl.droidsonroids.gif.GifDrawable;
import standin.StandInServer;

/** A post's pictures full screen, opened from the picture grid of its row in the forum list. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {
    /** A one-pixel GIF. */
    private static final String GIF = "R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==";

    private StandInServer server;
    /**
     * Null until openForum runs; tearDown destroys it only when set.
     */
    private ActivityController<MainActivity> mainController;
    /**
     * The forum list page found by openForum; indexOf and openPicture read its items and adapter.
     */
    private HomePostListPage page;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void tearDown() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        server.stop();
    }

    /** Opens the forum tab and waits for its list. */
    private void openForum() throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.btn_forum).performClick();
        // The wait's result is not asserted; a list that never arrives surfaces later, when
        // indexOf cannot find the title.
        AppTestSupport.idleUntil(() -> AppTestSupport.texts(main.getWindow().getDecorView()).contains("条新消息哦"));
        // Takes the first HomePostListPage in depth-first order.
        page = find(main.getWindow().getDecorView(), HomePostListPage.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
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

    private int indexOf(String title) {
        // Positions in items are the adapter positions that openPicture passes to getView; titles
        // must match exactly.
        for (int i = 0; i < page.items.size(); i++) {
            if (title.equals(((PostInfo) page.items.get(i)).threadTextTitle)) {
                return i;
            }
        }
        throw new AssertionError("not listed: " + title);
    }

    /** Taps the first picture in the post's row and opens the pager it starts (extras parcelled as on a device). */
    private ImagePagerActivity openPicture(String title) throws Exception {
        // Building the row from the adapter with a null convertView gives a fresh row, whether or
        // not the ListView has laid it out.
        View row = page.adapter.getView(indexOf(title), null, page.listView);
        NineGridImageView grid = find(row, NineGridImageView.class);
        grid.getChildAt(0).performClick();
        Intent intent = AppTestSupport.nextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start, because reading would otherwise begin where writing ended.
        parcel.setDataPosition(0);
        ImagePagerActivity pager = (ImagePagerActivity) AppTestSupport.launch(Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        return pager;
    }

    /** Adds a post with one picture (stored on the server's image host) to the signed-in child's school. */
    private void addPictPost(String title, String file, byte[] bytes) {
        JsonArray posts = server.api().data().getAsJsonArray("posts");
        // Deep-copies the post at index 1, so the seed data needs at least two posts, and the
        // edits below leave the original untouched.
        JsonObject post = posts.get(1).getAsJsonObject().deepCopy();
        // The id comes from the title's hash, so the same title always yields the same id.
        post.addProperty("id", "tp_" + title.hashCode());
        post.addProperty("title", title);
        post.addProperty("createTime", System.currentTimeMillis());
        JsonArray images = new JsonArray();
        // The path after the image host's /forum/ part is the key stored in forumFiles below.
        images.add("http://img.school-report.example/forum/" + file);
        post.add("images", images);
        posts.add(post);
        // The key is the path /forum/ plus the file; forumFiles must already exist, which the GIF
        // test ensures before calling.
        server.api().data().getAsJsonObject("forumFiles").addProperty("/forum/" + file,
                Base64.getEncoder().encodeToString(bytes));
    }

    /**
     * True only for a non-null drawable made from the damaged placeholder resource.
     */
    private static boolean damaged(Drawable drawable) {
        return drawable != null
                && Shadows.shadowOf(drawable).getCreatedFromResId() == R.drawable.imagepager_image_damaged;
    }

    @Test
    public void aPostsPictureOpensFullScreenAndATapCloses() throws Exception {
        openForum();
        ImagePagerActivity pager = openPicture("寒假计划");
        PhotoView photo = find(pager.getWindow().getDecorView(), PhotoView.class);
        // Waits until a picture is set and the progress bar is hidden, i.e. until loading has
        // finished.
        assertTrue(AppTestSupport.idleUntil(() -> photo.getDrawable() != null
                && pager.progressBar.getVisibility() == View.GONE));
        assertTrue(!damaged(photo.getDrawable()));
        AppTestSupport.screenshot(pager, "forum-10-picture-pager");

        ((View) photo.getParent().getParent().getParent()).performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void aGifPictureIsDownloadedAndShownAsAGif() throws Exception {
        // addPictPost writes into forumFiles, so the object is created here when the seed data
        // lacks it.
        if (!server.api().data().has("forumFiles")) {
            server.api().data().add("forumFiles", new JsonObject());
        }
        addPictPost("孩子画的动图", "tg/1.gif", Base64.getDecoder().decode(GIF));
        openForum();
        ImagePagerActivity pager = openPicture("孩子画的动图");
        PhotoView photo = find(pager.getWindow().getDecorView(), PhotoView.class);
        // The bytes served are GIF data, so the pager must show a GifDrawable rather than a plain
        // bitmap.
        assertTrue(AppTestSupport.idleUntil(() -> photo.getDrawable() instanceof GifDrawable));
        assertEquals(View.GONE, pager.progressBar.getVisibility());
    }

    @Test
    public void aPictureThatCannotBeLoadedShowsTheDamagedPlaceholder() throws Exception {
        openForum();
        int index = indexOf("运动会报名");
        // The post must already be listed before the server stops; only the picture download then
        // fails.
        assertNotNull(page.items.get(index));
        // 列表已显示，图片服务器此时连不上
        server.stop();
        ImagePagerActivity pager = openPicture("运动会报名");
        PhotoView photo = find(pager.getWindow().getDecorView(), PhotoView.class);
        // Polls until the placeholder replaces the picture after the failed download.
        assertTrue(AppTestSupport.idleUntil(() -> damaged(photo.getDrawable())));
        assertEquals(View.GONE, pager.progressBar.getVisibility());
    }
}
