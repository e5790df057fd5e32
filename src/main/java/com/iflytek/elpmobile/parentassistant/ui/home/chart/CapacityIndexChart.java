/*
 * Draws a seven-axis radar chart with fixed category labels and one built-in series, and marks the
 * point a user taps with a focus ring and tooltip. Every constructor runs init, which fills the
 * category and data lists and then configures the RadarChart with them. onSizeChanged keeps the
 * chart's range equal to the view size, and render hands drawing to the chart. Touch handling
 * waits for the finger to lift, asks the chart which plotted point lies there, and redraws.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.iflytek.elpmobile.parentassistant.utils.ChartUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.RadarChart;
import org.xclcharts.chart.RadarData;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

public class CapacityIndexChart extends BaseChart {

    private String tag = CapacityIndexChart.class.getSimpleName();
    //雷达图char对象
    private RadarChart radarChart = new RadarChart();
    //雷达图维度（维度个数就是多边形的点个数）
    private List<String> categories = new LinkedList<>();
    /**
     * Holds one RadarData per series; handleTouch indexes into this list with the data id the
     * chart reports.
     */
    private List<RadarData> dataSource = new LinkedList<>();
    /**
     * Paint for the tooltip lines.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CapacityIndexChart(Context context) {
        super(context);
        init();
    }

    public CapacityIndexChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CapacityIndexChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Both lists are filled before setupChart hands them to the chart.
     */
    private void init() {
        //初始化values
        fillCategories();
        addLongTermTarget();
        setupChart();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // The chart's range follows the view's new width and height.
        radarChart.setChartRange(width, height);
    }

    private void setupChart() {
        try {
            int[] padding = getPaddingWithLegend();
            // The legend padding is 20, 30, 20 and 20 dp, converted to pixels.
            radarChart.setPadding(padding[0], padding[1], padding[2], padding[3]);
            radarChart.setShowTl(false);
            //category
            radarChart.setCategories(categories);
            //文本设置
            radarChart.setLableTextColor(Color.WHITE);
            radarChart.setLableTextSize(ChartUtils.dip2px(getContext(), 10.0F));
            //线颜色
            radarChart.setLineColor(Color.LTGRAY);
            //文本信息到圆点的距离
            radarChart.setlabelOffset(ChartUtils.dip2px(getContext(), 10.0F));
            //数据
            radarChart.setDataSource(dataSource);
            // The axis runs up to 5 in steps of 1, which covers the series values of 3 to 4.5; the
            // axis itself is hidden.
            radarChart.getDataAxis().setAxisMax(5);
            radarChart.getDataAxis().setAxisSteps(1);
            radarChart.getDataAxis().hide();
        } catch (Exception e) {
            // If a setting throws, the rest are skipped and only the error is logged.
            Log.e(tag, e.toString());
        }
    }

    private void addLongTermTarget() {
        //values
        LinkedList<Double> data = new LinkedList<>();
        // Seven values, one per category in the order fillCategories adds them; the first value,
        // 4, sits on the first category's axis.
        data.add(4d);
        data.add(3d);
        data.add(4d);
        data.add(4d);
        data.add(4d);
        data.add(3.5);
        data.add(4.5);
        //构建一个类别
        RadarData radarData = new RadarData("长期目标", data, Color.rgb(224, 53, 49), XEnum.DataAreaStyle.STROKE);
        radarData.setLineStyle(XEnum.LineStyle.SOLID);
        radarData.setLabelVisible(false);
        //圆点的样式
        radarData.getPlotLine().setDotStyle(XEnum.DotStyle.RING);
        dataSource.add(radarData);
    }

    private void fillCategories() {
        //雷达图维度（维度个数就是多边形的点个数）
        categories.add("运算求解");
        categories.add("推理论证");
        categories.add("创新意识");
        categories.add("空间想象");
        categories.add("应用意识");
        categories.add("抽象概括");
        categories.add("数据处理");
    }

    @Override
    public void render(Canvas canvas) {
        try {
            radarChart.render(canvas);
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    @Override
    public List<XChart> bindChart() {
        List<XChart> charts = new ArrayList<>();
        charts.add(radarChart);
        return charts;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handleTouch(event.getX(), event.getY());
        }
        // Returning true for every action keeps this view getting the gesture, so the ACTION_UP
        // that triggers handleTouch arrives.
        return true;
    }


    private void handleTouch(float x, float y) {
        PointPosition position = radarChart.getPositionRecord(x, y);
        // A null position means no point was hit, and the size check keeps the data id inside
        // dataSource before indexing.
        if (null != position && position.getDataID() < dataSource.size()) {
            Double val = dataSource.get(position.getDataID()).getLinePoint()
                    .get(position.getDataChildID());

            // The focus ring's radius is one and a half times the recorded point radius: an r of 8
            // gives 4 + 8 = 12.
            float r = position.getRadius();
            radarChart.showFocusPointF(position.getPosition(), r / 2 + r);

            radarChart.getFocusPaint().setStyle(Paint.Style.STROKE);
            radarChart.getFocusPaint().setStrokeWidth(3);
            radarChart.getFocusPaint().setColor(Color.YELLOW);

            paint.setColor(Color.RED);
            // The tooltip is placed at the touch point with two lines in the red paint, and
            // invalidate redraws the view so the focus and tooltip appear.
            radarChart.getToolTip().setCurrentXY(x, y);
            radarChart.getToolTip().addToolTip(" 点击", paint);
            radarChart.getToolTip().addToolTip(
                    " Current Value:" + Double.toString(val), paint);
            invalidate();
        }
    }
}
