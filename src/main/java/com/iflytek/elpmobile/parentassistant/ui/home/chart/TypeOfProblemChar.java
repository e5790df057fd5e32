/*
 * Draws an arc line chart inside a BaseChart view through an XCLCharts ArcLineChart. Each
 * constructor creates the chart, and onSizeChanged passes it the view size. Callers pick one of
 * two entry points. addData appends items and styles the chart with one top title and dp-based
 * label sizes. addDataWithTitles appends items and adds both a top and a bottom title. Both share
 * dataList as the chart's data source, and render and bindChart expose the chart to BaseChart.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.iflytek.elpmobile.parentassistant.utils.ChartUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.ArcLineChart;
import org.xclcharts.chart.ArcLineData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

/**
 * 题型分析（环状图）
 */
public class TypeOfProblemChar extends BaseChart {

    private String tag = TypeOfProblemChar.class.getSimpleName();

    private ArcLineChart arcLineChart;
    private Context context;

    /**
     * Handed to the chart by reference in both style methods. Items from every add call pile up
     * here, because nothing clears the list.
     */
    private LinkedList<ArcLineData> dataList = new LinkedList<ArcLineData>();

    public TypeOfProblemChar(Context context) {
        super(context);
        this.context = context;
        initChart();
    }

    public TypeOfProblemChar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initChart();
    }

    public TypeOfProblemChar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initChart();
    }

    private void initChart() {
        arcLineChart = new ArcLineChart(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //设置图表的范围区域，并运行chart自身的初始化
        arcLineChart.setChartRange(w, h);
    }

    /**
     * Uses the same base setup as applyStyle, but keeps the chart's default label size and sets
     * the label text to 21dp, larger than the 14dp of the one-title mode. Errors are logged, not
     * thrown.
     */
    private void applyStyleWithTitles(String title1,String title2) {
        try {
            int[] padding = getDefaultPadding();
            arcLineChart.setPadding(padding[0], padding[1], padding[2], padding[3]);

            arcLineChart.disableScale();
            arcLineChart.disablePanMode();
            arcLineChart.getPlotLegend().hide();
            arcLineChart.setDataSource(dataList);
            arcLineChart.setLabelOffsetX(DensityUtil.dip2px(getContext(), 10));
            arcLineChart.setInnerRaius(0.3f);
            arcLineChart.setBarInnerMargin(0.18f);
            // Each call appends new title entries to the plot's attribute info. Nothing here
            // removes entries added by earlier calls.
            addTitles(title1,title2);

            arcLineChart.getLabelPaint().setTextSize(ChartUtils.dip2px(context, 21));
        }catch (Exception e){
            Log.e(tag, e.toString());
        }
    }

    /**
     * Used by addData. It adds one 18dp top title and sets 14dp label text and a 22dp label size.
     * Any exception, including one from addTitle, is caught and logged under tag.
     */
    private void applyStyle(String title1) {
        try {
            int[] padding = getDefaultPadding();
            arcLineChart.setPadding(padding[0], padding[1], padding[2], padding[3]);

            arcLineChart.disableScale();
            arcLineChart.disablePanMode();
            arcLineChart.getPlotLegend().hide();
            arcLineChart.setDataSource(dataList);
            // The label offset is converted from dp, so at density 3.0 the 10dp offset is about
            // 30px.
            arcLineChart.setLabelOffsetX(DensityUtil.dip2px(getContext(), 10));
            arcLineChart.setInnerRaius(0.3f);
            arcLineChart.setBarInnerMargin(0.18f);
            addTitle(title1);

            //设置标签的尺寸
            arcLineChart.getLabelPaint().setTextSize(ChartUtils.dip2px(context, 14));
            arcLineChart.setLabelSize(DensityUtil.dip2px(getContext(), 22));
        }catch (Exception e){
            Log.e(tag, e.toString());
        }
    }

    /**
     * Null or empty input returns before styling, so neither title is added and the list stays
     * unchanged.
     */
    public void addDataWithTitles(List<ArcLineData> values,String title1,String title2) {
        if (values == null || values.size() < 1) {
            return;
        }
        for (int i = 0; i < values.size(); i++) {
            dataList.add(values.get(i));
        }
        applyStyleWithTitles(title1,title2);

    }

    /**
     * Appends in input order and then restyles. With null or empty input nothing changes, and
     * title1 is not added.
     */
    public void addData(List<ArcLineData> values,String title1) {
        if (values == null || values.size() < 1) {
            return;
        }
        for (int i = 0; i < values.size(); i++) {
            dataList.add(values.get(i));
        }
        applyStyle(title1);
    }

    /**
     * Title sizes here (45 and 30) are raw pixels, unlike addTitle, which converts through
     * ChartUtils.dip2px. The offsets 0.1 and 0.15 place the top and bottom titles relative to the
     * plot.
     */
    private void addTitles(String title1,String title2) {
        Paint paint1 = new Paint();
        paint1.setColor(Color.WHITE);
        paint1.setTextAlign(Paint.Align.CENTER);
        //设置标签的尺寸
        paint1.setTextSize(45);
        paint1.setAntiAlias(true);
        // 字符串模式标签
        this.arcLineChart.getPlotAttrInfo().addAttributeInfo(
                XEnum.Location.TOP,
                title1,
                0.1f,
                paint1);

        Paint paint2 = new Paint();
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setTextSize(30);
        paint2.setAntiAlias(true);
        paint2.setColor(Color.WHITE);
        this.arcLineChart.getPlotAttrInfo().addAttributeInfo(
                XEnum.Location.BOTTOM,title2,
                0.15f,paint2);
    }

    /**
     * Adds only a top title, at the same 0.1f offset that addTitles uses for its top title. At
     * density 2.0 the 18dp size comes to about 36px.
     */
    private void addTitle(String title1) {
        Paint paint1 = new Paint();
        paint1.setColor(Color.WHITE);
        paint1.setTextAlign(Paint.Align.CENTER);
        //设置标签的尺寸
        paint1.setTextSize(ChartUtils.dip2px(context, 18));
        paint1.setAntiAlias(true);
        // 字符串模式标签
        this.arcLineChart.getPlotAttrInfo().addAttributeInfo(
                XEnum.Location.TOP,
                title1,
                0.1f,
                paint1);
    }

    /**
     * 渲染图表
     * @param canvas
     */
    @Override
    public void render(Canvas canvas) {
        try {
            // Drawing errors from the chart are caught and logged, so they do not propagate out of
            // render.
            arcLineChart.render(canvas);
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    @Override
    public List<XChart> bindChart() {
        List<XChart> mChartList = new ArrayList<XChart>();
        mChartList.add(arcLineChart);
        return mChartList;
    }
}
