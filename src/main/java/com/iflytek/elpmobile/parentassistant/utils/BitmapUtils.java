/*
 * Decodes bitmaps from files and streams at a size capped by the shared mode setting, and converts
 * bitmaps to and from files and byte arrays. Each decode runs twice. A bounds-only pass reads the
 * image size, sampleSize picks a power-of-two shrink factor from it, and the real decode uses that
 * factor. mode is static, so setMode changes the cap for every later decode in the process.
 */
package com.iflytek.elpmobile.parentassistant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 位图的解码与保存
 */
public class BitmapUtils {

    /** 模式 1 时解码结果最多的像素数 */
    private static final long BASE_PIXELS = 480 * 800;

    /** 解码模式：解码结果不超过 mode 倍的 480x800 像素，超出时按 2 的幂缩小 */
    private static int mode = 1;

    public static void setMode(int newMode) {
        mode = newMode;
    }

    /**
     * 按当前模式解码文件，文件不存在或解码失败时返回 null
     */
    public static Bitmap decodeFile(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds pass only fills outWidth and outHeight; no pixels are allocated.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按当前模式解码流（流读完但不关闭），失败时返回 null
     */
    public static Bitmap decodeStream(InputStream input) {
        if (input == null) {
            return null;
        }
        // The whole stream is buffered because the bounds pass and the real decode each need the
        // data from the start. A read error discards whatever was read.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        byte[] data = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 保存位图，路径以 .png 结尾时存为 PNG，否则存为 JPEG；上级目录不存在时创建
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 affects JPEG only; PNG is lossless and ignores it.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * 位图压缩为字节数组，bitmap 为 null 时返回 null
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the highest setting for lossy formats such as JPEG.
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /**
     * 字节数组解码为位图，null 或空数组返回 null
     */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static int sampleSize(int width, int height) {
        // A mode below 1 is treated as 1. At mode 1, a 3000x4000 image tries factor 2 (3,000,000
        // px) and factor 4 (750,000 px), both over 384,000, and settles on 8 (375x500).
        long maxPixels = BASE_PIXELS * Math.max(mode, 1);
        int sample = 1;
        // Each doubling of the factor halves both sides and cuts the pixel count by four. The long
        // cast keeps large products from overflowing int.
        while ((long) (width / sample) * (height / sample) > maxPixels) {
            sample *= 2;
        }
        return sample;
    }
}
