/*
 * Exercises SendPostActivity, opened from the forum tab, under Robolectric against a
 * StandInServer. setUp signs in, builds MainActivity, opens the forum tab, waits for its list,
 * keeps its HomePostListPage, clicks post_layout and launches the intent that click started. Each
 * test therefore starts on a fresh compose screen whose result can be checked both in the server's
 * "posts" data and in the list that is still open. Helpers fill the title and content and press
 * send, write PNG files to the cache directory, answer the album and camera requests, hold the
 * record button through touch events, and find views by type. Tests cover required fields, a
 * failed send, pictures from the album and the camera, the nine-picture limit, voice clips, emoji
 * and removing a picture.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.album.AlbumActivity;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view.AudioPlay;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.HomePostListPage;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;

import standin.StandInServer;

/** Writing a post from the forum tab's "发帖" button. */
@RunWith(RobolectricTestRunner.class)
public class SendPostActivityTest {
    private StandInServer server;
    private ActivityController<MainActivity> mainController;
    private HomePostListPage page;
    private SendPostActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.btn_forum).performClick();
        // Waiting for the "条新消息哦" text means the list has loaded before findPage runs, so page is
        // set and later tests can wait on page.items.
        AppTestSupport.idleUntil(() -> AppTestSupport.texts(main.getWindow().getDecorView()).contains("条新消息哦"));
        page = findPage(main.getWindow().getDecorView());
        main.findViewById(R.id.post_layout).performClick();
        // The click only records a started intent; the class name check confirms the button
        // targets the compose screen, and launch then builds the activity from that intent.
        Intent intent = AppTestSupport.nextStartedActivity();
        assertEquals(SendPostActivity.class.getName(), intent.getComponent().getClassName());
        activity = (SendPostActivity) AppTestSupport.launch(intent);
    }

    @After
    public void tearDown() {
        mainController.pause().stop().destroy();
        server.stop();
    }

    /**
     * Depth-first search that returns the first HomePostListPage in the tree, checking each view
     * before its children, or null when there is none.
     */
    private static HomePostListPage findPage(View view) {
        if (view instanceof HomePostListPage) {
            return (HomePostListPage) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HomePostListPage found = findPage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sets both fields and presses send in one step; passing an empty string exercises the
     * matching required-field check.
     */
    private void write(String title, String content) {
        ((EditText) activity.findViewById(R.id.shits_post_title_tx)).setText(title);
        ((EditText) activity.findViewById(R.id.shits_post_content_tx)).setText(content);
        activity.findViewById(R.id.btn_send_post).performClick();
    }

    @Test
    public void postIsStoredAndListedFirstAfterTheStickyOne() throws Exception {
        write("数学周测求助", "这次周测函数题错了三道，怎么办？");
        AppTestSupport.idleUntil(() -> "发帖成功".equals(AppTestSupport.latestToast()));
        // A successful send both shows "发帖成功" and finishes the compose activity.
        assertTrue(activity.isFinishing());
        JsonArray posts = server.api().data().getAsJsonArray("posts");
        // New posts are appended, so the last entry of "posts" is the one just sent.
        JsonObject stored = posts.get(posts.size() - 1).getAsJsonObject();
        assertEquals("数学周测求助", stored.get("title").getAsString());
        assertEquals("这次周测函数题错了三道，怎么办？", stored.get("content").getAsString());
        assertEquals("st1", stored.get("userId").getAsString());

        // Index 1 is checked rather than 0 because the sticky post stays first after the list
        // reloads with the new post.
        AppTestSupport.idleUntil(() -> "数学周测求助".equals(((PostInfo) page.items.get(1)).threadTextTitle));
        assertEquals("这次周测函数题错了三道，怎么办？", ((PostInfo) page.items.get(1)).threadTextContent);
        AppTestSupport.screenshot(mainController.get(), "forum-6-write-post");
    }

    @Test
    public void titleAndContentAreRequired() throws Exception {
        int before = server.api().data().getAsJsonArray("posts").size();
        write("", "只有内容");
        AppTestSupport.idleUntil(() -> "请输入标题".equals(AppTestSupport.latestToast()));
        Thread.sleep(1100);
        write("只有标题", "");
        AppTestSupport.idleUntil(() -> "请输入内容".equals(AppTestSupport.latestToast()));
        // Neither send reaches the server: the post count is unchanged and the screen stays open.
        assertEquals(before, server.api().data().getAsJsonArray("posts").size());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aSendThatFailsKeepsTheScreenForAnotherTry() throws Exception {
        // Stopping the server first makes the request fail; the screen must stay open with the
        // send button still clickable so the user can retry.
        server.stop();
        write("数学周测求助", "函数题怎么复习？");
        AppTestSupport.idleUntil(() -> "发帖失败，请重试".equals(AppTestSupport.latestToast()));
        assertTrue(!activity.isFinishing());
        assertTrue(activity.findViewById(R.id.btn_send_post).isClickable());
    }

    /** A picture file in the phone's gallery, as the album hands it back. */
    private static Uri galleryPicture(String name) throws Exception {
        // Writes a 40x30 single-colour PNG into the app cache directory under the given name; the
        // Gallery rows point at paths in that same directory, so the names used there must match.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Opens the album from the toolbar and answers with the chosen pictures. */
    private void pickFromAlbum(ArrayList<Uri> chosen) {
        // Opening the picture tool and choosing the album starts AlbumActivity for a result.
        // Instead of running the album, this helper hands back RESULT_OK with the Uris under
        // "uriList", the same extra the real album returns.
        activity.findViewById(R.id.toolbar_add_img).performClick();
        activity.findViewById(R.id.tool_choice_picture).performClick();
        ShadowActivity.IntentForResult album = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        Intent result = new Intent();
        result.putParcelableArrayListExtra("uriList", chosen);
        Shadows.shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, result);
    }

    /** The phone's MediaStore as the album asks it: two pictures in 相机 (bucket 1), one in 截图 (bucket 2). */
    public static class Gallery extends ContentProvider {
        /**
         * Returning true marks the provider as loaded successfully.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes whatever projection the caller asks for, and MatrixCursor.addRow
            // throws when a row's length differs from the column count, so the album's projection
            // must have exactly seven columns, matched to these values by position.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Selection, arguments and sortOrder are ignored, so every query returns the same
            // three rows in this order.
            String dir = getContext().getCacheDir().getPath();
            cursor.addRow(new Object[] {1, 100, dir + "/a.png", 1, "相机", "a.png", 0});
            cursor.addRow(new Object[] {2, 100, dir + "/b.png", 1, "相机", "b.png", 0});
            cursor.addRow(new Object[] {3, 100, dir + "/c.png", 2, "截图", "c.png", 0});
            return cursor;
        }

        /**
         * Only query returns data; the other provider methods change nothing and report no type
         * and no affected rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void picturesFromTheAlbumAreUploadedWithThePost() throws Exception {
        galleryPicture("a.png");
        galleryPicture("b.png");
        galleryPicture("c.png");
        // Registers Gallery under the authority "media", the authority of MediaStore content Uris,
        // so the album's queries reach it.
        Robolectric.setupContentProvider(Gallery.class, "media");
        activity.findViewById(R.id.toolbar_add_img).performClick();
        activity.findViewById(R.id.tool_choice_picture).performClick();
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Unlike pickFromAlbum, this launches the real AlbumActivity from the captured intent, so
        // its grid, directory popup and done button are exercised.
        AlbumActivity album = (AlbumActivity) AppTestSupport.launch(opened.intent);
        GridView grid = album.findViewById(R.id.photo_gridview);
        AppTestSupport.idleUntil(() -> grid.getChildCount() == 3);
        assertEquals("图库", ((TextView) album.findViewById(R.id.album_title)).getText().toString());

        // Selecting the first picture shows its cover and counts one of the nine pictures allowed.
        grid.getChildAt(0).findViewById(R.id.photo_item_selected).performClick();
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.photo_item_cover).getVisibility());
        assertEquals("完成(1/9)", ((TextView) album.findViewById(R.id.album_done)).getText().toString());
        AppTestSupport.screenshot(album, "forum-7-album");

        album.findViewById(R.id.album_change_dir).performClick();
        // The directory list opens as a popup; its item 2 is the 截图 bucket with its one picture.
        ListView dirs = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("截图(1)", dirs.getAdapter().getItem(2));
        dirs.performItemClick(null, 2, 2);
        // Switching to that bucket shows its single picture, and selecting it adds to the earlier
        // choice, so the result lists a.png and then c.png in the order they were picked.
        AppTestSupport.idleUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.photo_item_selected).performClick();
        album.findViewById(R.id.album_done).performClick();
        assertTrue(album.isFinishing());
        ArrayList<Uri> chosen = Shadows.shadowOf(album).getResultIntent().getParcelableArrayListExtra("uriList");
        assertEquals(Arrays.asList("a.png", "c.png"), Arrays.asList(chosen.get(0).getLastPathSegment(), chosen.get(1).getLastPathSegment()));
        // The album's result code and intent are passed to the compose screen explicitly through
        // receiveResult; after that the compose grid holds both pictures.
        Shadows.shadowOf(activity).receiveResult(opened.intent, Shadows.shadowOf(album).getResultCode(), Shadows.shadowOf(album).getResultIntent());
        assertEquals(2, ((GridView) activity.findViewById(R.id.gridView)).getAdapter().getCount());
        write("周末去科技馆", "拍了两张照片");
        AppTestSupport.idleUntil(() -> "发帖成功".equals(AppTestSupport.latestToast()));
        AppTestSupport.idleUntil(() -> "周末去科技馆".equals(((PostInfo) page.items.get(1)).threadTextTitle));
        AppTestSupport.screenshot(mainController.get(), "forum-7-add-pictures");
        JsonArray posts = server.api().data().getAsJsonArray("posts");
        JsonObject stored = posts.get(posts.size() - 1).getAsJsonObject();
        JsonArray images = stored.getAsJsonArray("images");
        assertEquals(2, images.size());
        // Each stored image URL has its image-host prefix removed, and what remains is the key of
        // the uploaded file in "forumFiles", whose value is Base64 text.
        String path = images.get(0).getAsString().replace("http://img.school-report.example", "");
        byte[] file = Base64.getDecoder().decode(
                server.api().data().getAsJsonObject("forumFiles").get(path).getAsString());
        // A non-empty decoded file shows that the picture's bytes were uploaded, not only its
        // name.
        assertTrue(file.length > 0);
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedWithThePost() throws Exception {
        activity.findViewById(R.id.toolbar_add_img).performClick();
        activity.findViewById(R.id.tool_cammer_picture).performClick();
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // 相机把照片写到应用给的文件后返回
        Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // Files.copy without REPLACE_EXISTING throws if the target already exists, so this also
        // requires that the app has not created the output file before the camera returns.
        java.nio.file.Files.copy(new File(galleryPicture("photo.png").getPath()).toPath(), new File(output.getPath()).toPath());
        // The returned intent is empty, so the app has to read the photo from the output Uri it
        // supplied, not from the result data.
        Shadows.shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        write("科技馆合影", "现场拍的");
        AppTestSupport.idleUntil(() -> "发帖成功".equals(AppTestSupport.latestToast()));
        JsonArray posts = server.api().data().getAsJsonArray("posts");
        assertEquals(1, posts.get(posts.size() - 1).getAsJsonObject().getAsJsonArray("images").size());
    }

    @Test
    public void aTenthPictureIsRefused() throws Exception {
        ArrayList<Uri> nine = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            nine.add(galleryPicture("p" + i + ".png"));
        }
        pickFromAlbum(nine);
        // The picture tool is still open after pickFromAlbum, so only the album choice is pressed
        // again, and with nine pictures already chosen it answers with "只能添加九张图片！".
        activity.findViewById(R.id.tool_choice_picture).performClick();
        AppTestSupport.idleUntil(() -> "只能添加九张图片！".equals(AppTestSupport.latestToast()));
        assertEquals("只能添加九张图片！", AppTestSupport.latestToast());
        // pickFromAlbum already consumed the first album request, so draining every remaining
        // start-for-result checks that the refused tap started no AlbumActivity.
        for (ShadowActivity.IntentForResult next = Shadows.shadowOf(activity).getNextStartedActivityForResult(); next != null;
                next = Shadows.shadowOf(activity).getNextStartedActivityForResult()) {
            assertTrue(!AlbumActivity.class.getName().equals(next.intent.getComponent().getClassName()));
        }
    }

    /**
     * Sends one touch event at (5, 5), using the current uptime as both the down time and the
     * event time, then runs pending main-looper tasks so the handlers react before the next step.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Holds the record button for about three seconds. */
    private View recordAClip() {
        // Opens the voice tool, presses record, advances the main looper by three seconds of
        // simulated time and then releases, so the clip length comes from that simulated interval.
        activity.findViewById(R.id.tool_bar_voice_imgv).performClick();
        View record = activity.findViewById(R.id.tool_record_btn);
        touch(record, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        touch(record, MotionEvent.ACTION_UP);
        return record;
    }

    @Test
    public void aRecordedVoiceClipIsUploadedWithThePostAndPlaysFromIt() throws Exception {
        View record = recordAClip();
        // After a recording, the record button is hidden and the re-record control is shown.
        assertEquals(View.GONE, record.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tool_repeat_record).getVisibility());
        AppTestSupport.screenshot(activity, "forum-8-voice-clip");

        write("孩子背的古诗", "听听这段录音");
        AppTestSupport.idleUntil(() -> "发帖成功".equals(AppTestSupport.latestToast()));
        JsonArray posts = server.api().data().getAsJsonArray("posts");
        JsonObject stored = posts.get(posts.size() - 1).getAsJsonObject();
        assertEquals(1, stored.getAsJsonArray("audio").size());
        // 录音时长以秒计，按住约三秒（后台录音线程也会推进模拟时钟）
        assertTrue(stored.get("audioLength").getAsInt() >= 3);

        // 在帖子详情里点这段语音：喇叭换成播放动画
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(stored.getAsJsonArray("audio").get(0).getAsString())), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AppTestSupport.idleUntil(() -> "孩子背的古诗".equals(((PostInfo) page.items.get(1)).threadTextTitle));
        // The list row is built directly and its content clicked, which starts the post's detail
        // screen; launch then builds that screen from the recorded intent.
        page.adapter.getView(1, null, page.listView).findViewById(R.id.thread_list_item_content).performClick();
        Activity post = AppTestSupport.launch(AppTestSupport.nextStartedActivity());
        View clip = post.findViewById(R.id.post_list_item_audioplayer);
        clip.performClick();
        ImageView indicator = clip.findViewById(R.id.audio_indicator);
        // Playback is detected by the indicator's drawable turning into a running
        // AnimationDrawable.
        assertTrue(AppTestSupport.idleUntil(() -> indicator.getDrawable() instanceof AnimationDrawable
                && ((AnimationDrawable) indicator.getDrawable()).isRunning()));
    }

    @Test
    public void aClipThatCannotBePlayedStopsItsIndicatorAndPlaysOnTheNextTap() throws Exception {
        recordAClip();
        // Plays the recorded clip from the compose toolbar before any send.
        View clip = activity.findViewById(R.id.tool_play_voice_show_linear);
        ImageView indicator = activity.findViewById(R.id.audio_indicator);

        // 播放器读不了这个文件
        clip.performClick();
        ShadowLooper.idleMainLooper();
        // With no media info registered, the failed tap must not leave a playing animation behind.
        assertFalse(indicator.getDrawable() instanceof AnimationDrawable);

        // Registering AUDIO_TEMP_PATH lets the next tap play, which shows that the failed attempt
        // did not leave the clip unplayable.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(AudioPlay.AUDIO_TEMP_PATH)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        clip.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> indicator.getDrawable() instanceof AnimationDrawable
                && ((AnimationDrawable) indicator.getDrawable()).isRunning()));
    }

    @Test
    public void anEmojiIsAddedToTheContentAndDeletedWhole() throws Exception {
        EditText content = activity.findViewById(R.id.shits_post_content_tx);
        content.setText("今天很开心");
        // Putting the cursor at the end makes the emoji land after the existing text.
        content.setSelection(content.length());
        activity.findViewById(R.id.tool_bar_emoji_imgv).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.vp_contains);
        // The emoji pager opens on item 1, the first page that holds faces.
        assertEquals(1, pager.getCurrentItem());
        AppTestSupport.screenshot(activity, "forum-9-emoji");
        // 第一页表情（ViewPager 首尾各有一个空白页）
        GridView faces = (GridView) pager.getAdapter().instantiateItem(pager, 1);
        // Item 0 of that page inserts the text code "[微笑]" at the cursor.
        faces.performItemClick(null, 0, 0);
        assertEquals("今天很开心[微笑]", content.getText().toString());

        // Item 20 acts as delete and removes the whole "[微笑]" code in one step rather than only
        // its last character.
        faces.performItemClick(null, 20, 0);
        assertEquals("今天很开心", content.getText().toString());
    }

    @Test
    public void aRemovedPictureIsLeftOutAndTheOtherOpensFullScreen() throws Exception {
        pickFromAlbum(new ArrayList<>(Arrays.asList(galleryPicture("c.png"), galleryPicture("d.png"))));
        GridView grid = activity.findViewById(R.id.gridView);
        // Each getView call builds a fresh cell; removing the first picture leaves one item in the
        // grid's adapter.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tool_cancal_pic_btn).performClick();
        assertEquals(1, grid.getAdapter().getCount());

        // Tapping the remaining picture starts ImagePagerActivity, whose PhotoView must end up
        // holding a drawable.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tool_show_picture).performClick();
        Intent intent = AppTestSupport.nextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        ImagePagerActivity pager = (ImagePagerActivity) AppTestSupport.launch(intent);
        ShadowLooper.idleMainLooper();
        android.widget.ImageView shown = findPhoto(pager.getWindow().getDecorView());
        assertTrue(shown.getDrawable() != null);

        write("科技馆", "只留一张");
        AppTestSupport.idleUntil(() -> "发帖成功".equals(AppTestSupport.latestToast()));
        JsonArray posts = server.api().data().getAsJsonArray("posts");
        // Only the picture that was kept is uploaded with the post.
        assertEquals(1, posts.get(posts.size() - 1).getAsJsonObject().getAsJsonArray("images").size());
    }

    /**
     * Depth-first search that returns the first PhotoView in the tree as an ImageView, or null
     * when there is none.
     */
    private static android.widget.ImageView findPhoto(View view) {
        if (view instanceof com.iflytek.elpmobile.parentassistant.ui.widget.photoview.PhotoView) {
            return (android.widget.ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ImageView found = findPhoto(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
