/*
 * Draws a circle chart for a single value, with a label and an info line. setPieData replaces the
 * one slice and calls setChartInfo, which reapplies padding, colors, radii and text sizes to the
 * CircleChart on every call. onSizeChanged keeps the chart's range equal to the view size, and
 * render hands drawing to the chart. The chart gets no data or styling until setPieData or
 * setChartInfo is called.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import com.iflytek.elpmobile.parentassistant.utils.ChartUtils;

import java.util.LinkedList;

import org.xclcharts.chart.CircleChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.common.DensityUtil;

public class LoseCircleChart extends BaseChart {

    private String tag = LoseCircleChart.class.getSimpleName();
    private CircleChart circleChart;
    private LinkedList<PieData> pieData;

    public LoseCircleChart(Context context) {
        super(context);
        init();
    }

    public LoseCircleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoseCircleChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Both objects are created in every constructor, before onSizeChanged or any setter can
        // use them.
        circleChart = new CircleChart();
        pieData = new LinkedList<>();
    }


    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        circleChart.setChartRange(width, height);
    }

    public void setChartInfo(String info) {
        try {
            int[] padding = getPaddingWithLegend();
            // All four padding entries are overwritten with 10dp, so only the array from
            // getPaddingWithLegend is reused, not its values.
            padding[0] = DensityUtil.dip2px(getContext(), 10);
            padding[1] = DensityUtil.dip2px(getContext(), 10);
            padding[2] = DensityUtil.dip2px(getContext(), 10);
            padding[3] = DensityUtil.dip2px(getContext(), 10);

            circleChart.setPadding(padding[0], padding[1], padding[2], padding[3]);
            circleChart.setAttributeInfo(info);
            circleChart.setDataSource(pieData);
            circleChart.getBgCirclePaint().setColor(Color.parseColor("#3f3f76"));
            circleChart.getFillCirclePaint().setColor(Color.parseColor("#1f1f55"));
            circleChart.getDataInfoPaint().setColor(Color.WHITE);
            circleChart.getLabelPaint().setColor(Color.WHITE);
            // The outer and inner radius are set to the same 0.8.
            circleChart.setORadius(0.8f);
            circleChart.setIRadius(0.8f);
            circleChart.getDataInfoPaint().setTextSize(ChartUtils.dip2px(getContext(), 12.0F));
            circleChart.getLabelPaint().setTextSize(ChartUtils.dip2px(getContext(), 12.0F));
        } catch (Exception e) {
            // If a setting throws, the rest are skipped and only the error is logged.
            Log.e(tag, e.toString());
        }
    }

    //数据(百分比， label， 底部info)
    public void setPieData(int percent, String label, String info, int color) {
        // Clearing first keeps exactly one slice, so a percent of 75 gives a single PieData of 75
        // with the given label and color.
        pieData.clear();
        pieData.add(new PieData(label, percent, color));
        setChartInfo(info);
    }

    @Override
    public void render(Canvas canvas) {
        try {
            circleChart.render(canvas);
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }
}
