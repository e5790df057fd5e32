/*
 * Exercises the mine tab of MainActivity against a StandInServer. Setup starts the server, signs
 * in, builds MainActivity, taps the mine button and waits for the avatar view. The tests read the
 * tab's texts and take the avatar from the picker dialog through the album result,
 * CCropImageActivity and the upload. They also take the invite dialog to the voucher draw and its
 * limit, checking the server's JSON state after each step. The static data helper returns that
 * state and is shared with the other mine-screen tests, which read and change the same object.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.introduce.VipIntroduceActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.cropimage.CCropImageActivity;

import standin.StandInServer;

/** The mine tab: the parent's and child's lines, the avatar change, the voucher drawn after inviting friends. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private StandInServer server;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_mine).performClick();
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.head_image) != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The server's state. */
    static JsonObject data(StandInServer server) throws Exception {
        // Returns the server's state object itself. The tests change it in place and expect the
        // server's later answers to reflect the change.
        return server.api().data();
    }

    /**
     * Reads in 4096-byte chunks until read returns -1 or 0, and returns the bytes joined in order.
     */
    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            all.write(buffer, 0, n);
        }
        return all.toByteArray();
    }

    /**
     * Finds the parent with id p1 by linear search. It returns null if none matches, and a
     * caller's get then throws.
     */
    private JsonObject parent() throws Exception {
        for (com.google.gson.JsonElement p : data(server).getAsJsonArray("parents")) {
            if ("p1".equals(p.getAsJsonObject().get("id").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void showsParentChildSchoolClassAndVipLine() throws Exception {
        // Reads from the root view so the texts of the whole tab are searched, not just the
        // nickname.
        String shown = AppTestSupport.texts(activity.findViewById(R.id.txt_nickname).getRootView());
        assertTrue(shown, shown.contains("王小明的家长"));
        assertTrue(shown.contains("合肥市第一中学"));
        assertTrue(shown.contains("高一(3)班"));
        assertTrue(shown.contains("未开通套餐"));
        AppTestSupport.screenshot(activity, "mine-1-mine-tab");
    }

    @Test
    public void pickedAndCroppedAvatarIsUploadedShownAndSaved() throws Exception {
        activity.findViewById(R.id.head_image).performClick();
        // Tapping the avatar shows a chooser dialog; its album button starts the picker for a
        // result.
        Dialog pick = ShadowDialog.getLatestDialog();
        assertTrue(pick.isShowing());
        pick.findViewById(R.id.btn_ablum).performClick();
        // Keeps the picker intent so the test can answer it with receiveResult, as the album
        // would.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());

        // 相册选回一张图，应用打开裁剪界面
        java.io.File picked = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A real 400x300 PNG in the cache directory gives the returned Uri a file the crop screen
        // can decode.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.rgb(70, 130, 180));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the picker with the file's Uri makes the activity start the crop screen for a
        // result.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CCropImageActivity.class.getName(), crop.getComponent().getClassName());

        // 裁剪界面保存：裁出的 200x200 头像存到临时头像文件后返回
        CCropImageActivity cropper = Robolectric.buildActivity(CCropImageActivity.class, crop).setup().get();
        android.view.View screen = cropper.getWindow().getDecorView();
        // Runs one draw pass of the whole window into a throwaway bitmap of the window's size
        // before the screenshot and the save.
        screen.draw(new android.graphics.Canvas(
                Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        AppTestSupport.screenshot(cropper, "mine-2-avatar-crop");
        cropper.findViewById(R.id.save).performClick();
        // Saving finishes the crop screen with RESULT_OK, and the temp head file is then expected
        // to hold a 200x200 image.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Bitmap head;
        try (java.io.InputStream saved = new java.io.FileInputStream(AppConfig.getTempHeadFile())) {
            head = android.graphics.BitmapFactory.decodeStream(saved);
        }
        assertEquals(200, head.getWidth());
        assertEquals(200, head.getHeight());
        // Records the stored avatar first so the change after the upload can be checked.
        String before = parent().get("avatar").getAsString();
        // The result intent is empty, so the tab must read the cropped image from the temp head
        // file itself.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(AppTestSupport.idleUntil(() -> "修改成功".equals(AppTestSupport.latestToast())));

        String stored = parent().get("avatar").getAsString();
        assertNotEquals(before, stored);
        // 新头像地址送出的正是上传的图片
        try (java.io.InputStream served = new java.net.URL(stored).openStream()) {
            assertTrue(java.util.Arrays.equals(
                    java.nio.file.Files.readAllBytes(new java.io.File(AppConfig.getTempHeadFile()).toPath()),
                    readAll(served)));
        }
        // The signed-in user's cached info must carry the same new address.
        assertEquals(stored, GlobalVariables.getUserInfo().getUserInfo().getAvatar());
        AppTestSupport.screenshot(activity, "mine-2-change-avatar");
    }

    @Test
    public void invitingFriendsDrawsAVoucherThatOpensVip() throws Exception {
        // Copying the invite link is the action that triggers a voucher draw.
        activity.findViewById(R.id.btn_invite_friends).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_copy_link).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VoucherDialog));
        Dialog voucher = ShadowDialog.getLatestDialog();
        String hint = AppTestSupport.texts(voucher.findViewById(R.id.txt_voucher_hint));
        // The trailing newline in the pattern comes from texts; the amount may be any of 10, 20 or
        // 50.
        assertTrue(hint, hint.matches("恭喜您，获得(10|20|50)元代金卷\n"));
        AppTestSupport.screenshot(voucher.getWindow().getDecorView(), "mine-3-invite-voucher");
        // Exactly one draw is recorded on the server under child st1.
        JsonArray draws = data(server).getAsJsonObject("voucherDraws").getAsJsonArray("st1");
        assertEquals(1, draws.size());

        voucher.findViewById(R.id.btn_use_voucher).performClick();
        Intent next = AppTestSupport.nextStartedActivity();
        assertEquals(VipIntroduceActivity.class.getName(), next.getComponent().getClassName());
        // the payment screen's VIP tab offers the drawn voucher beside the child's two others
        AppTestSupport.launch(next).findViewById(R.id.vip_top_open_god_btn).performClick();
        Activity payment = AppTestSupport.launch(AppTestSupport.nextStartedActivity());
        payment.findViewById(R.id.btn_getvip).performClick();
        // The voucher list fills asynchronously, so the wait checks for null before the cast and
        // the count.
        assertTrue(AppTestSupport.idleUntil(() -> payment.findViewById(R.id.scrollview_voucher) != null
                && ((android.view.ViewGroup) payment.findViewById(R.id.scrollview_voucher)).getChildCount() == 3));
    }

    @Test
    public void theSixthDrawIsRefusedAndToastedOnlyOnce() throws Exception {
        // Clears the preferences file named by the user id, so nothing the fragment stored there
        // earlier affects the draw.
        activity.getSharedPreferences(GlobalVariables.getUserInfo().getUserId(), 0).edit().clear().commit();
        JsonArray draws = new JsonArray();
        // Five recorded draws put child st1 at the limit before the test starts.
        for (int i = 0; i < 5; i++) {
            draws.add(new JsonObject());
        }
        JsonObject all = new JsonObject();
        all.add("st1", draws);
        // Replaces voucherDraws; draws stays the same object the server holds, so its size below
        // shows the server's record.
        data(server).add("voucherDraws", all);

        activity.findViewById(R.id.btn_invite_friends).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_copy_link).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "抽奖次数超过5次".equals(AppTestSupport.latestToast())));
        // The refused draw is not recorded, so the count stays at five.
        assertEquals(5, draws.size());

        // A second try after the refusal must not show the limit toast again, only the copy toast.
        activity.findViewById(R.id.btn_invite_friends).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_copy_link).performClick();
        MineFragment mine = (MineFragment) activity.getSupportFragmentManager().findFragmentByTag("mine");
        // The fragment's loading dialog closing marks the end of the draw request; only after that
        // are the toast and dialog checked.
        assertTrue(AppTestSupport.idleUntil(() -> !mine.mLodingDialog.isShowing()));
        assertEquals("链接已复制", AppTestSupport.latestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof VoucherDialog);
    }
}
