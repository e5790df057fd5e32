/*
 * Stand-in for org.xclcharts.common.DensityUtil: dp to pixel conversion of the chart library.
 */
package org.xclcharts.common;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
