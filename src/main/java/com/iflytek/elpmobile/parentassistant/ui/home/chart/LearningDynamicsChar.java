/*
 * Draws a ring chart of arc values, set either as a single value or as a full list of arcs.
 * setValue and setData both rebuild the shared data list, then reapply the chart settings, which
 * hand that list to the CircleLineChart. onSizeChanged keeps the chart's range equal to the view
 * size, and render hands drawing to the chart.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.ArcLineData;
import org.xclcharts.chart.CircleLineChart;
import org.xclcharts.renderer.XChart;

public class LearningDynamicsChar extends BaseChart {

    private String tag = LearningDynamicsChar.class.getSimpleName();
    /**
     * Kept so createChart can pass it to the chart.
     */
    private Context context;
    //图表对象
    private CircleLineChart circleChart;
    //数据
    private LinkedList<ArcLineData> data = new LinkedList<>();
    //背景
    private boolean showBack = true;
    //显示的百分比数值
    private float value;

    public LearningDynamicsChar(Context context) {
        super(context);
        this.context=context;
        createChart();
    }

    public LearningDynamicsChar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        createChart();
    }

    public LearningDynamicsChar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        createChart();
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
        // The list is replaced by one arc whose value is the given value times 0.843, so 50
        // becomes 42.15.
        data.clear();
        data.add(new ArcLineData("1", "", value * 0.843, Color.parseColor("#f96e1a")));
        applyChartSettings();
        //重绘
        postInvalidate();
        // postInvalidate works from any thread; when the caller is already on the main thread,
        // invalidate also requests a redraw directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        }
    }

    private void createChart() {
        // Called from every constructor, so the chart exists before onSizeChanged or render use
        // it.
        circleChart = new CircleLineChart(context);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        circleChart.setChartRange(width, height);
    }

    /**
     * 设定图表其他参数
     */
    private void applyChartSettings() {
        try {
            //禁用缩放
            circleChart.disableScale();
            //不显示内容区域做平移特定设置
            circleChart.disablePanMode();
            circleChart.getPlotLegend().hide();
            //设置数据
            circleChart.setDataSource(data);
            //设置内圆的半径(利于外圆的半径百分比,小于1)
            circleChart.setInnerRaius(0.75f);
            //设置每个数据之间的间隔
            circleChart.setBarInnerMargin(0.18f);
            //是否显示圆弧
            circleChart.setShowBack(showBack);
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    /**
     * @param datas   值
     * @param showBack false 不显示圆弧 true 显示圆弧
     */
    public void setData(List<ArcLineData> datas, boolean showBack) {
        // showBack is stored before the empty check, but applyChartSettings runs only when the
        // list has items; a null or empty list just leaves data cleared.
        this.showBack = showBack;
        data.clear();
        if (datas == null || datas.size() < 1) return;
        // Items are copied into the existing list, so the list object given to the chart stays the
        // same.
        for (int i = 0; i < datas.size(); i++) {
            data.add(datas.get(i));
        }
        applyChartSettings();
    }

    @Override
    public void render(Canvas canvas) {
        try {
            circleChart.render(canvas);
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    @Override
    public List<XChart> bindChart() {
        List<XChart> charts = new ArrayList<>();
        charts.add(circleChart);
        return charts;
    }
}
