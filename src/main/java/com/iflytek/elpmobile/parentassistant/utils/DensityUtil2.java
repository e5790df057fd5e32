package com.iflytek.elpmobile.parentassistant.utils;

import android.content.Context;

/**
 * dp 与像素的换算
 */
public class DensityUtil2 {

    /**
     * dp 换算为像素（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
