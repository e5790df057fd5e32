/*
 * Starts the album and camera screens and turns the chosen images into size-limited bitmaps.
 * Decoding from a URI takes two passes: a bounds-only decode reads the dimensions, BitmapUtils
 * picks a sample size for the MAX_EDGE limit, and a second decode produces the pixels.
 * decodeAndCacheUri then saves the bitmap as a JPEG in AppConfig's temp directory, while
 * decodeCachedImageAt reads such a file back and rewrites it when it is large. Results of
 * openAlbum and openCamera reach the caller's onActivityResult under the request codes defined
 * here.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.album.AlbumActivity;
import com.iflytek.elpmobile.parentassistant.utils.IoUtils;

import java.io.File;
import java.io.InputStream;

/**
 * 选图、拍照，以及把图片解码、缩小后存入临时目录
 */
public class PhotoUtils {

    /**
     * 相册和拍照的请求码，结果在调用页面的 onActivityResult 里处理
     */
    private static final int REQUEST_ALBUM = 200;
    /**
     * REQUEST_ALBUM and REQUEST_CAMERA are private, so the page handling the results has to
     * compare against 200 and 201 itself.
     */
    private static final int REQUEST_CAMERA = 201;

    /**
     * 存入临时目录的图片最长边不超过这个像素数
     */
    private static final int MAX_EDGE = 1280;

    /**
     * 拍照得到的文件大于这个大小（KB）时，缩小后重新写回
     */
    private static final long MAX_CACHE_KB = 300;

    /**
     * 打开相册，最多选 maxSelectNum 张；选一张时结果在 getData()，多张时在 "uriList" 里
     */
    public static void openAlbum(Activity activity, int maxSelectNum) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("maxSelectNum", maxSelectNum);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 打开相机，照片写到 path
     */
    public static void openCamera(Activity activity, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the picture to this file, so the result handler
        // reads the photo from the same path instead of from the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 解码 uri 指向的图片（缩到 MAX_EDGE 以内），以 JPEG 存为临时目录下的 fileName。
     * 读不出或存不下时返回 null
     */
    public static Bitmap decodeAndCacheUri(Context context, Uri uri, String fileName) {
        // If saving fails the decoded bitmap is recycled before null is returned, so a null result
        // never leaves a bitmap to free; a null decode skips the save entirely.
        Bitmap bitmap = decodeUriSized(context, uri, MAX_EDGE, MAX_EDGE);
        if (bitmap != null && !BitmapUtils.saveAsJpeg(bitmap, AppConfig.getTempDir() + fileName)) {
            BitmapUtils.recycleBitmap(bitmap);
            return null;
        }
        return bitmap;
    }

    /**
     * 解码临时目录下的 fileName（缩到 MAX_EDGE 以内）；sizeKb 是文件大小，超过 MAX_CACHE_KB 时把缩小后的图写回原文件
     */
    public static Bitmap decodeCachedImageAt(String fileName, long sizeKb) {
        String path = AppConfig.getTempDir() + fileName;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size is taken from the file's own dimensions, so decodeFile never has to load
        // the image at full resolution.
        options.inSampleSize = BitmapUtils.calculateSampleSizeFromFile(path, MAX_EDGE, MAX_EDGE);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // sizeKb comes from the caller and is not checked against the file: 450 KB triggers a
        // rewrite, exactly 300 KB does not. The save result is ignored, so the same bitmap is
        // returned whether or not the rewrite succeeded.
        if (bitmap != null && sizeKb > MAX_CACHE_KB) {
            BitmapUtils.saveAsJpeg(bitmap, path);
        }
        return bitmap;
    }

    /**
     * uri 对应的文件路径：file 地址直接取路径，content 地址查媒体库；查不到时返回 null
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file: URIs map straight to their path; every other scheme, including content:, goes to
        // the resolver query on the DATA column.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
        // A null cursor or one with no rows both give null; the finally block closes the cursor
        // even if reading the column throws.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 按宽高上限抽样解码 uri 指向的图片，读不出时返回 null
     */
    public static Bitmap decodeUriSized(Context context, Uri uri, int width, int height) {
        if (uri == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel
            // memory is allocated.
            options.inJustDecodeBounds = true;
            in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The bounds pass uses up the first stream, so it is closed here and a fresh stream is
            // opened for the real decode; the finally block closes that second stream.
            IoUtils.closeQuietly(in);
            // Non-positive dimensions mean the data could not be read as an image, so no second
            // pass is attempted.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = BitmapUtils.calculateSampleSize(options.outWidth, options.outHeight, width, height);
            options.inJustDecodeBounds = false;
            in = resolver.openInputStream(uri);
            // Any exception from opening or decoding, such as a URI whose target is missing, is
            // printed and turned into null.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * 旋转图片，原图被回收
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        return BitmapUtils.rotateBitmap(angle, bitmap);
    }
}
