/*
 * Drives the photo search flow under Robolectric: each test signs in against its own
 * StandInServer, opens the camera screen from the main screen's search tab, and follows the
 * intents that screen starts. pickPhoto writes a white 600x800 PNG with a line of text into the
 * cache directory and hands its file URI back as the gallery result. It then launches the crop
 * screen and runs one off-screen draw so the crop box gets laid out. The first test covers the
 * shutter, the crop and the saved crop file; the second covers rotation and a gallery answer whose
 * path cannot be found.
 */
package com.iflytek.elpmobile.parentassistant.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.search.view.CropCanvas;

import standin.StandInServer;

/** The photo search tab: the camera screen's shutter and gallery, the crop screen's crop and rotation. */
@RunWith(RobolectricTestRunner.class)
public class CameraSearchTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server, stopped in stopServer, so data one test changes does not
        // reach the next.
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** From the main screen's photo search tab to the camera screen. */
    private CameraActivity openCamera() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_search).performClick();
        // The search tab's content appears only after the click is processed, so the camera button
        // is polled for instead of being looked up at once.
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.btn_camerasearch) != null);
        assertTrue(main.findViewById(R.id.btn_search).isSelected());
        main.findViewById(R.id.btn_camerasearch).performClick();
        // The click only queues an intent; the helper takes that intent and launches it, and the
        // cast fails if the click started some other screen.
        return (CameraActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());
    }

    /** The gallery answers with a 600x800 picture of a question; the camera screen opens the crop screen. */
    private CropActivity pickPhoto(CameraActivity camera) throws Exception {
        camera.findViewById(R.id.btn_select_picture).performClick();
        // The picture goes in the app's cache directory so the crop screen can read it back by its
        // plain path.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "question.png");
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(60);
        // Dark text on white gives the crop a picture that is not blank; the text position only
        // has to fall inside 600x800.
        canvas.drawText("3 + 4 = ?", 180, 420, paint);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery is started for a result, and receiving RESULT_OK with a file URI plays the
        // user picking that picture.
        Intent gallery = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(camera).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = AppTestSupport.nextStartedActivity();
        // A file URI must come back as the plain file path in the filePath extra.
        assertEquals(picked.getPath(), crop.getStringExtra("filePath"));
        // Once it hands over to the crop screen, the camera screen finishes itself.
        assertTrue(camera.isFinishing());
        CropActivity cropper = (CropActivity) AppTestSupport.launch(crop);
        // 截取框在第一次绘制时按控件大小排好，如同显示出来的界面
        View screen = cropper.getWindow().getDecorView();
        // Drawing into a throwaway bitmap the size of the window runs the first draw pass without
        // a real display.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        return cropper;
    }

    @Test
    public void shutterAndGalleryPhotoOpenTheCropWhichIsSaved() throws Exception {
        // 预览的画面建好后按快门：照片存到 camerasearch 下，裁剪界面收到它的路径（相机替身给的照片是空的）
        CameraActivity camera = openCamera();
        SurfaceView preview = (SurfaceView) camera.findViewById(R.id.previewSV);
        // Each registered callback gets surfaceCreated and then surfaceChanged with the view's own
        // size, the order a real surface reports them in, so the screen's surface setup runs
        // before the shutter is pressed.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
            callback.surfaceChanged(preview.getHolder(), 0, preview.getWidth(), preview.getHeight());
        }
        camera.findViewById(R.id.takeCamera).performClick();
        Intent shot = AppTestSupport.nextStartedActivity();
        assertEquals(CropActivity.class.getName(), shot.getComponent().getClassName());
        // Only the parent folder is checked, because the app chooses the file name itself.
        assertTrue(new File(shot.getStringExtra("filePath")).getParent().endsWith("camerasearch"));

        CropActivity cropper = pickPhoto(openCamera());
        AppTestSupport.screenshot(cropper, "forum-12-camera-search-crop");
        // The crop rectangle is copied into a new RectF before the click, so later changes to the
        // canvas's rectangle cannot shift the expected ratio.
        RectF box = new RectF(((CropCanvas) cropper.findViewById(R.id.myCanvas)).getCropRect());

        // The queue of started activities is cleared here, so the null check at the end sees only
        // what the search click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        cropper.findViewById(R.id.btn_gotosearch).performClick();
        // 裁出的是截取框内的一块，存为 camerasearch/cropimage.jpg，并换到画布上
        Bitmap saved = BitmapFactory.decodeFile(AppConfig.getTempDir() + "camerasearch/cropimage.jpg");
        // The saved image is smaller than the source in both dimensions, which shows a crop
        // happened.
        assertTrue(saved.getWidth() < 600 && saved.getHeight() < 800);
        // Its width-to-height ratio must match the box's within 0.05; a 400x300 box, for example,
        // needs a saved ratio between about 1.28 and 1.38.
        assertEquals(box.width() / box.height(), (float) saved.getWidth() / saved.getHeight(), 0.05f);
        CropCanvas canvas = (CropCanvas) cropper.findViewById(R.id.myCanvas);
        // The canvas now shows the saved crop, so its drawable has exactly the file's pixel size.
        assertEquals(saved.getWidth(), canvas.getDrawable().getIntrinsicWidth());
        assertEquals(saved.getHeight(), canvas.getDrawable().getIntrinsicHeight());
        AppTestSupport.screenshot(cropper, "forum-12-camera-search-result");
        // 裁剪搜索停在本界面：代码没有打开 SearchResultActivity
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rotationTurnsThePhotoAndAnUnreadablePickIsToldOf() throws Exception {
        CropActivity cropper = pickPhoto(openCamera());
        cropper.findViewById(R.id.btn_rotatepic).performClick();
        CropCanvas canvas = (CropCanvas) cropper.findViewById(R.id.myCanvas);
        // One rotation turns the 600x800 portrait into 800x600: width and height swap.
        assertEquals(800, canvas.getDrawable().getIntrinsicWidth());
        assertEquals(600, canvas.getDrawable().getIntrinsicHeight());

        // 相册给回的图片找不到路径：提示获取失败，裁剪界面收到空路径
        CameraActivity camera = openCamera();
        camera.findViewById(R.id.btn_select_picture).performClick();
        Intent gallery = shadowOf(camera).getNextStartedActivityForResult().intent;
        // This content URI resolves to no readable file path, yet the camera screen must still
        // start the crop screen, only without a path.
        shadowOf(camera).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/404")));
        assertEquals("获取图片失败", AppTestSupport.latestToast());
        assertNull(AppTestSupport.nextStartedActivity().getStringExtra("filePath"));
    }
}
