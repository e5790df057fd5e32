/*
 * Stand-in for com.iflytek.sunflower.FlowerCollector: the usage statistics collector. It records
 * nothing remote; each call writes one line to the local log.
 */
package com.iflytek.sunflower;

import android.content.Context;
import android.util.Log;

public class FlowerCollector {

    private static final String TAG = "FlowerCollector";

    /**
     * 页面可见
     */
    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    /**
     * 页面不可见
     */
    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }
}
