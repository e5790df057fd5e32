package com.iflytek.elpmobile.parentassistant.utils.actionlog;

import android.util.Log;

/**
 * 用户行为记录：只写本地日志，不上报
 */
public class EventLogUtil {

    private static final String TAG = "ActionLog";

    /**
     * 行为类型
     */
    public enum ActionType {
        BTN_CLICK("btnClick"),
        PAGE_LOAD("pageLoad");

        private final String value;

        ActionType(String value) {
            this.value = value;
        }

        /**
         * This string is what logTrackEvent takes as actionType, for example "btnClick".
         */
        public String getValue() {
            return value;
        }
    }

    /**
     * 记录一次行为，如 ("btnClick", "/appparent/VipIntroduceView/goPay")
     */
    public static void logTrackEvent(String actionType, String path) {
        // The timestamp is wall-clock milliseconds at logging time, and the line stays in the
        // local log only.
        Log.i(TAG, actionType + " " + path + " at " + System.currentTimeMillis());
    }
}
