/*
 * Base view for the home screen charts, built on the chart library's ChartView. It gives
 * subclasses two four-entry padding arrays in pixels to pass to their chart's setPadding.
 * bindChart returns null until a subclass overrides it.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.chart;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import org.xclcharts.common.DensityUtil;
import org.xclcharts.renderer.XChart;
import org.xclcharts.view.ChartView;

public  class BaseChart extends ChartView {

    public BaseChart(Context context) {
        super(context);
    }

    public BaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public List<XChart> bindChart() {
        return null;
    }

    /**
     * Each entry is 20dp converted to pixels for the display's density, in the order subclasses
     * pass them to setPadding.
     */
    protected int[] getDefaultPadding() {
        return new int[]{
                DensityUtil.dip2px(getContext(), 20),
                DensityUtil.dip2px(getContext(), 20),
                DensityUtil.dip2px(getContext(), 20),
                DensityUtil.dip2px(getContext(), 20)
        };
    }
    /**
     * Same as the default padding except the second entry, which is 30dp and leaves more room on
     * that side for a legend.
     */
    protected int[] getPaddingWithLegend(){
        return new int[]{
                DensityUtil.dip2px(getContext(), 20),
                DensityUtil.dip2px(getContext(), 30),
                DensityUtil.dip2px(getContext(), 20),
                DensityUtil.dip2px(getContext(), 20)
        };
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
    }
}
