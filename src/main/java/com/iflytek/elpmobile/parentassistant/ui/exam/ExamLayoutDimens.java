/*
 * Caches a fixed set of pixel sizes in static fields so exam layouts can read them without holding
 * a Context. initDimens fills every field in one pass and must run before any getter is used;
 * until then each getter returns 0, and a later call overwrites all values.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;
import com.iflytek.elpmobile.parentassistant.utils.ScreenUtil;

public class ExamLayoutDimens {
    private static int contentWidth;
    private static int dp101;
    private static int dp47;
    private static int dp325;
    private static int dp280;
    private static int dp16;
    private static int dp15;
    private static int dp260;
    private static int dp175;
    private static int dp111;
    private static int dp6;
    private static int dp200A;
    private static int dp200B;
    private static int dp80;
    private static int dp400;
    private static int px145;
    private static int dp180;

    public static void initDimens(Context context) {
        // Screen width minus the px135 dimension resource. It is computed only here, so a width
        // change after initDimens is not reflected until initDimens runs again.
        contentWidth = ScreenUtil.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px135);

        dp16 = DensityUtil2.dip2px(context, 16);
        dp15 = DensityUtil2.dip2px(context, 15);
        // Stored under the name dp101 but converted from 101.5, so the result can differ from what
        // a plain 101 would give.
        dp101 = DensityUtil2.dip2px(context, 101.5f);
        dp80 = DensityUtil2.dip2px(context, 80);
        dp325 = DensityUtil2.dip2px(context, 325);
        dp47 = DensityUtil2.dip2px(context, 47);
        dp280 = DensityUtil2.dip2px(context, 280);
        dp260 = DensityUtil2.dip2px(context, 260);
        dp175 = DensityUtil2.dip2px(context, 175);
        dp111 = DensityUtil2.dip2px(context, 111);
        dp6 = DensityUtil2.dip2px(context, 6);
        // dp200A and dp200B come from the same input and so always hold equal values, though they
        // are kept as separate fields with separate getters.
        dp200A = DensityUtil2.dip2px(context, 200);
        dp200B = DensityUtil2.dip2px(context, 200);
        dp400 = DensityUtil2.dip2px(context, 400);
        // Unlike the fields around it, px145 is read directly from a dimension resource in pixels
        // and is not passed through dip2px.
        px145 = context.getResources().getDimensionPixelSize(R.dimen.px145);
        dp180 = DensityUtil2.dip2px(context, 180);
    }

    public static int getDp101() {
        return dp101;
    }

    public static int getDp47() {
        return dp47;
    }

    public static int getDp325() {
        return dp325;
    }

    public static int getDp280() {
        return dp280;
    }


    public static int getDp16() {
        return dp16;
    }

    public static int getDp15() {
        return dp15;
    }

    public static int getDp260() {
        return dp260;
    }

    public static int getDp175() {
        return dp175;
    }

    public static int getDp111() {
        return dp111;
    }

    public static int getDp6() {
        return dp6;
    }

    public static int getDp200A() {
        return dp200A;
    }

    public static int getContentWidth() {
        return contentWidth;
    }

    public static int getDp200B() {
        return dp200B;
    }

    public static int getDp80() {
        return dp80;
    }

    public static int getDp400() {
        return dp400;
    }

    public static int getPx145() {
        return px145;
    }

    public static int getDp180() {
        return dp180;
    }
}
