/*
 * A white, centered title bar with a background drawable separates the paid sections of the free
 * report. Its sizes are given in dp and turned into pixels, and createTitleParams supplies the
 * LinearLayout params it is meant to be added with.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;

/**
 * 免费报告中分隔付费区块的标题条
 */
public class ExamFreeReportTitleView extends TextView {

    public ExamFreeReportTitleView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.exam_free_report_title_bg);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // The size is given in dip, so the text does not follow the system font scale setting.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // A 10dp gap is converted to pixels once and used on all four sides.
        int padding = DensityUtil2.dip2px(context, 10);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * 标题条的布局参数：宽度铺满，高度随文字，上方留 20dp
     */
    public static LinearLayout.LayoutParams createTitleParams(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil2.dip2px(context, 20);
        return params;
    }
}
