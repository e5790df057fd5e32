/*
 * Draws a rose chart inside a BaseChart view by delegating to an XCLCharts RoseChart. Each
 * constructor creates the RoseChart, and onSizeChanged passes it the view size. addData appends
 * slices and then configures the chart, while render draws it and bindChart exposes it to
 * BaseChart. The chart has no data source or styling set here until addData receives a non-empty
 * list.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.PieData;
import org.xclcharts.chart.RoseChart;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

/**
 * 丢分分析图表
 */
public class LoseScoreAnalysisChart extends BaseChart {

    private String tag = LoseScoreAnalysisChart.class.getSimpleName();
    private RoseChart roseChart;
    private Context context;

    /**
     * Package-private and given to the RoseChart as its data source. Entries only accumulate,
     * because nothing in this class clears the list.
     */
    LinkedList<PieData> dataList = new LinkedList<PieData>();

    public LoseScoreAnalysisChart(Context context) {
        super(context);
        this.context = context;
        initChart();
    }

    public LoseScoreAnalysisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initChart();
    }

    public LoseScoreAnalysisChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initChart();
    }

    private void initChart() {
        roseChart = new RoseChart(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //设置图表的范围区域，并运行chart自身的初始化
        roseChart.setChartRange(w, h);
    }

    /**
     * Reapplied on every successful addData call. Any exception from the chart is logged under tag
     * rather than thrown, so a failed setup leaves the chart in whatever state it had reached.
     */
    private void setupChart() {
        try {
            roseChart.disablePanMode();

            int[] padding = getDefaultPadding();
            // Values convert from dp. At density 2.0, 20dp becomes about 40px, and the third
            // slot's 100dp becomes about 200px, five times the other sides.
            padding[0] = DensityUtil.dip2px(getContext(), 20);
            padding[1] = DensityUtil.dip2px(getContext(), 20);
            padding[2] = DensityUtil.dip2px(getContext(), 100);
            padding[3] = DensityUtil.dip2px(getContext(), 20);
            roseChart.setPadding(padding[0], padding[1], padding[2], padding[3]);

            roseChart.getInnerPaint().setColor(Color.WHITE);
            roseChart.getInnerPaint().setStyle(Paint.Style.STROKE);
            roseChart.disableScale();
            roseChart.setDataSource(dataList);
            roseChart.showOuterLabels();
            roseChart.getPlotLegend().setType(XEnum.LegendType.COLUMN);
        }catch (Exception e){
            Log.e(tag, e.toString());
        }
    }


    /**
     * A null or empty list returns before setupChart, so the chart is styled only once real data
     * arrives. Otherwise the values are appended in input order.
     */
    public void addData(List<PieData> values) {
        if (values == null || values.size() < 1) {
            return;
        }
        for (int i = 0; i < values.size(); i++) {
            dataList.add(values.get(i));
        }

        setupChart();
    }

    /**
     * 渲染图表
     * @param canvas
     */
    @Override
    public void render(Canvas canvas) {
        try {
            roseChart.render(canvas);
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    @Override
    public List<XChart> bindChart() {
        List<XChart> xCharts = new ArrayList<XChart>();
        xCharts.add(roseChart);
        return xCharts;
    }
}
