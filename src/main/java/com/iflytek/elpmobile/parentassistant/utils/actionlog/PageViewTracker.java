package com.iflytek.elpmobile.parentassistant.utils.actionlog;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录用户沿一条浏览路径（如从推送进入报告再到支付）经过的页面，路径结束时写一行本地日志
 */
public class PageViewTracker {

    private static final String TAG = "PageViewTracker";

    /**
     * Holds the pages seen so far for each path name; an entry lives until that path's end page is
     * tracked.
     */
    private static final Map<String, List<String>> paths = new HashMap<String, List<String>>();

    /**
     * Synchronized because the shared map is a plain HashMap.
     */
    public static synchronized void trackPosition(String pathName, String page, PositionType type) {
        List<String> pages = paths.get(pathName);
        if (pages == null) {
            pages = new ArrayList<String>();
            paths.put(pathName, pages);
        }
        pages.add(page);
        Log.i(TAG, pathName + " -> " + page);
        // The end page is added and logged before the path is removed, so the next call with the
        // same name starts a fresh list.
        if (type == PositionType.end) {
            Log.i(TAG, pathName + " finished: " + pages);
            paths.remove(pathName);
        }
    }
}
