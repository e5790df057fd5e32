package com.iflytek.elpmobile.parentassistant.utils;

import android.content.res.Resources;
import android.os.Build;

/**
 * 系统信息：屏幕密度、屏幕宽度、系统版本
 */
public class OSUtils {

    /**
     * dp 换算为像素（四舍五入），按系统屏幕密度
     */
    public static int dpToPx(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
