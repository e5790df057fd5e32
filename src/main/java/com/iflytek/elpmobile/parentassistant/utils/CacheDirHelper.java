/*
 * Builds paths under a cache folder in the app's files directory. init must run first, since a
 * null path makes the File constructor throw NullPointerException.
 */
package com.iflytek.elpmobile.parentassistant.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存目录，位于应用 files 目录下。使用前须由 Application 调用一次 init(Context)。
 */
public class CacheDirHelper {

    private static String cacheDirPath;

    public static void init(Context context) {
        cacheDirPath = new File(context.getFilesDir(), "cache").getAbsolutePath();
    }

    /**
     * 缓存根目录，不存在时创建
     */
    public static String getCacheDirPath() {
        File dir = new File(cacheDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return cacheDirPath;
    }

    /**
     * 闪屏图片目录（缓存根目录下的 splash）
     */
    public static String getSplashDir() {
        // Only the root folder is created here; the splash folder itself is not.
        return getCacheDirPath() + File.separator + "splash";
    }
}
