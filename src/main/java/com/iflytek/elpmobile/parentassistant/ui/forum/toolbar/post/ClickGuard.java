/*
 * Debounces clicks with one timestamp shared by all callers, and disables a view for a fixed time,
 * re-enabling it through a ViewEnabler posted on a Handler.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post;

import android.os.Handler;
import android.view.View;

public class ClickGuard {
    private static long lastClickTime;

    /**
     * A rejected click leaves the timestamp unchanged.
     */
    public static synchronized boolean isRapidClick(int interval) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < interval) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

    public static void disableTemporarily(View v, int millis) {
        v.setClickable(false);
        Handler handler = new Handler();
        handler.postDelayed(new ViewEnabler(v), millis);
    }
}
