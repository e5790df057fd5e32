/*
 * Thin wrappers over android.util.Log that add the calling thread's name to each tag. Also
 * provides an append-to-file helper whose target path is the static tag set through setTag.
 */
package com.iflytek.elpmobile.parentassistant.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.FileOutputStream;

public class LogUtils {
    /**
     * Used as a file path by writeToFile; an empty value turns file logging off.
     */
    private static String tag = "";

    public static void setTag(String str) {
        tag = str;
    }

    /**
     * Appends the text and a CRLF to the file named by tag, in the platform default encoding.
     * Errors are printed, and the stream is closed in every case.
     */
    public static void writeToFile(String str) {
        FileOutputStream fileOutputStream = null;
        if (!StringUtils.isEmpty((CharSequence) tag)) {
            try {
                fileOutputStream = new FileOutputStream(tag, true);
                fileOutputStream.write(str.getBytes());
                fileOutputStream.write("\r\n".getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(fileOutputStream);
            }
        }
    }

    public static void logError(String logTag, String msg) {
        Log.e(formatTag(logTag), msg);
    }

    public static void logErrorWithException(String logTag, String msg, Exception exc) {
        Log.e(formatTag(logTag), msg + "error: " + exc);
    }

    public static void logDebug(String logTag, String msg) {
        Log.d(formatTag(logTag), msg);
    }

    public static void logDebugWithException(String logTag, String msg, Exception exc) {
        Log.d(formatTag(logTag), msg, exc);
    }

    public static void logInfo(String logTag, String msg) {
        Log.i(formatTag(logTag), msg);
    }

    public static boolean isEnabled() {
        return true;
    }

    public static void logWarnWithException(String logTag, String msg, Exception exc) {
        Log.w(formatTag(logTag), msg, exc);
    }

    public static void logWarn(String logTag, String msg) {
        Log.w(formatTag(logTag), msg);
    }

    /**
     * Example: "Net" on thread "main" gives "Net(main)"; a null or empty tag becomes "(default)"
     * with no thread name.
     */
    private static String formatTag(String logTag) {
        if (TextUtils.isEmpty(logTag)) {
            return "(default)";
        }
        return logTag + "(" + Thread.currentThread().getName() + ")";
    }
}
