/*
 * Checks that tapping a RoundImageView opens PhotoViewActivity showing the same picture. It also
 * checks that a long press on the full-screen PhotoView offers a menu whose first item saves the
 * picture. The save is confirmed by its toast and by counting .jpg files in the app's external
 * storage directory before and after.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ListView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.RoundImageView;
import com.iflytek.elpmobile.parentassistant.ui.widget.photoview.PhotoView;

import standin.StandInServer;

/** A tapped rounded picture full screen, saved to the phone on a long press. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {
    private StandInServer server;
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        mainController.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void aTappedPictureOpensFullScreenAndIsSavedOnALongPress() throws Exception {
        MainActivity main = mainController.get();
        // The picture view is built in code inside MainActivity rather than found in a layout, so
        // the click that opens the full-screen page comes from RoundImageView itself.
        RoundImageView picture = new RoundImageView(main);
        // The 60x40 bitmap is filled with a single colour, and its width of 60 is what identifies
        // it on the next screen.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        picture.setImageBitmap(bitmap);
        picture.performClick();

        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), intent.getComponent().getClassName());
        PhotoViewActivity photo = (PhotoViewActivity) AppTestSupport.launch(intent);
        PhotoView view = photo.findViewById(R.id.iv_photo);
        assertNotNull(view.getDrawable());
        // An intrinsic width of 60 shows that the drawable on the new screen has the tapped
        // bitmap's size.
        assertEquals(60, view.getDrawable().getIntrinsicWidth());
        AppTestSupport.screenshot(photo, "forum-10-photo-view");

        // Counted before the long press so the check below measures only the file this save adds,
        // whatever pictures are already there.
        int before = countPictures();
        view.performLongClick();
        // The long press shows an AlertDialog with a list, and item 0 must be the save entry.
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView items = menu.getListView();
        assertEquals("保存到本地", items.getAdapter().getItem(0));
        Shadows.shadowOf(items).performItemClick(0);
        AppTestSupport.idleUntil(() -> "图片保存成功".equals(AppTestSupport.latestToast()));
        assertEquals("图片保存成功", AppTestSupport.latestToast());
        assertEquals(before + 1, countPictures());
    }

    /**
     * Counts names ending in .jpg in AppConfig's external storage directory. listFiles returns
     * null when the directory is missing or cannot be read, which counts as zero.
     */
    private static int countPictures() {
        File[] files = new File(AppConfig.getExternalStorageDir()).listFiles((dir, name) -> name.endsWith(".jpg"));
        return files == null ? 0 : files.length;
    }
}
