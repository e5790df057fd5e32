package com.iflytek.elpmobile.parentassistant.utils.logger;

import android.util.Log;

/**
 * 调试日志
 */
public class Logger {

    /**
     * Writes at debug level; e writes the same way at error level.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
