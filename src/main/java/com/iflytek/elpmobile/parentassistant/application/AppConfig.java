/*
 * Resolves the app's data and picture directories and reads the installed version name and code,
 * storing them in static fields that the getters below build paths from. init must run before any
 * directory getter. Until then appDataDir and externalStorageDir are null, and paths built from
 * them are wrong. The directory getters create their folder on every call, so callers get a path
 * whose folder has just been asked to exist.
 */
package com.iflytek.elpmobile.parentassistant.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * 应用的版本和目录；目录都在应用的外部（没有时为内部）文件目录下。
 * 须在 Application 创建时调用 init(Context)。
 */
public class AppConfig {

    /** 应用数据根目录（不带末尾分隔符） */
    public static String appDataDir;

    /** 版本名 */
    public static String versionName = "";

    /** 版本号 */
    public static int versionCode;

    /** 保存图片的目录 */
    private static String externalStorageDir;

    /**
     * External storage is preferred, and getFilesDir is used only when getExternalFilesDir returns
     * null, for example when storage is unmounted. The picture directory has its own fallback: a
     * "pictures" folder under appDataDir. The version name and the version code come from two
     * separate package lookups. A missing package gives an empty name and a code of 0.
     */
    public static void init(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        appDataDir = root.getAbsolutePath();
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        externalStorageDir = pictures != null ? pictures.getAbsolutePath() : appDataDir + File.separator + "pictures";
        versionName = getVersionName(context);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
    }

    /**
     * 当前版本名，读取失败时为空串
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 当前时间（毫秒）
     */
    public static long getElapsedTime() {
        // Returns wall-clock milliseconds since the epoch, not a duration, so an interval comes
        // from subtracting two calls.
        return System.currentTimeMillis();
    }

    /**
     * 头像目录（带末尾分隔符），不存在时创建
     */
    public static String getHeadDir() {
        return makeDir("head");
    }

    /**
     * 临时文件目录（带末尾分隔符），不存在时创建
     */
    public static String getTempDir() {
        return makeDir("temp");
    }

    /**
     * 修改头像时使用的临时图片文件
     */
    public static String getTempHeadFile() {
        // Goes through getTempDir, so the temp folder is created as a side effect. The result is
        // appDataDir + "/temp/" + "head_temp.jpg".
        return getTempDir() + "head_temp.jpg";
    }

    /**
     * 保存图片的目录（不带末尾分隔符），不存在时创建
     */
    public static String getExternalStorageDir() {
        // mkdirs runs on every call and its result is ignored. A folder that already exists is
        // left as it is.
        new File(externalStorageDir).mkdirs();
        return externalStorageDir;
    }

    /**
     * Unlike getExternalStorageDir, the returned path ends with a separator, so callers append a
     * file name directly. For example, makeDir("temp") followed by "head_temp.jpg" yields a file
     * inside the temp folder.
     */
    private static String makeDir(String name) {
        File dir = new File(appDataDir, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
