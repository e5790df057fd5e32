/*
 * Static helpers for chart and list screens. They build AChartEngine renderers and datasets series
 * by series, set chart titles and ranges, format numbers and time labels, convert dp to pixels and
 * size a ListView to fit all its rows. The helpers share no state; each call builds and returns
 * new objects or changes only the arguments it is given.
 */
package com.iflytek.elpmobile.parentassistant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 图表的数据集、渲染器和图表上的文字
 */
public class ChartUtils {

    /** 相邻两条的时间相差不到这么久时不再显示时间 */
    private static final long TIME_LABEL_GAP = 5 * 60 * 1000;

    /**
     * dp 换算为像素（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which becomes 5.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 折线图渲染器：每个颜色一条线，点的样式与颜色一一对应
     */
    public static XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        // The loop follows colors, so styles must have at least as many entries. Renderer i pairs
        // with series i of the dataset.
        for (int i = 0; i < colors.length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * 柱状图渲染器：每个颜色一组柱子
     */
    public static XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        for (int color : colors) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * 设置标题、坐标轴标题、坐标范围和颜色
     */
    public static void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
            String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }

    /**
     * 每个标题一组数据，第 k 个值画在 x = k + 1 处，带文字标签和标记图（标记图可为 null）
     */
    public static XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> values,
            List<String[]> labels, List<Bitmap[]> markers) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // values, labels and markers need one entry per title, and each label and marker array
        // needs at least as many entries as its value array. A marker array's elements may be
        // null, but the array itself may not.
        for (int i = 0; i < titles.length; i++) {
            XYSeries series = new XYSeries(titles[i]);
            double[] v = values.get(i);
            String[] l = labels.get(i);
            Bitmap[] m = markers.get(i);
            for (int k = 0; k < v.length; k++) {
                // x starts at 1, so three values land at x = 1, 2 and 3.
                series.add(k + 1, v[k], l[k], m[k]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }

    /**
     * 柱状图数据：每个标题一组，第 k 个值画在 x = k + 1 处
     */
    public static XYMultipleSeriesDataset buildBarDataset(String[] titles, List<double[]> values) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        for (int i = 0; i < titles.length; i++) {
            XYSeries series = new XYSeries(titles[i]);
            double[] v = values.get(i);
            for (int k = 0; k < v.length; k++) {
                series.add(k + 1, v[k]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }

    /**
     * 分数、个数：整数不带小数，否则最多两位小数，如 12、12.5
     */
    public static String formatNumber(float value) {
        // 12.0 gives "12" and 3.456 gives "3.46". A new formatter is made on each call, so no
        // instance is shared across threads.
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * 百分数的数字部分，最多一位小数，如 85、85.5
     */
    public static String formatRatio(float percent) {
        // 85.0 gives "85" and 85.46 gives "85.5".
        return new DecimalFormat("0.#").format(percent);
    }

    /**
     * 列表中的时间标签。previous 为上一条的时间，为 null 时总显示；两条相差不到 5 分钟时返回 null（不显示）。
     * 今天的只显示时分，昨天的显示“昨天 时分”，今年的显示月日时分，更早的显示年月日时分。
     */
    public static String formatTimeLabel(long time, Long previous) {
        // The gap is taken as an absolute value, so order does not matter. Times 4 minutes 59
        // seconds apart return null, while exactly 5 minutes apart still shows a label.
        if (previous != null && Math.abs(time - previous) < TIME_LABEL_GAP) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (isSameDay(now, then)) {
            pattern = "HH:mm";
        } else {
            Calendar yesterday = Calendar.getInstance();
            // Stepping the calendar back a day also handles month and year boundaries, since
            // isSameDay compares the year and the day of year.
            yesterday.add(Calendar.DATE, -1);
            if (isSameDay(yesterday, then)) {
                pattern = "昨天 HH:mm";
            } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
                pattern = "MM-dd HH:mm";
            } else {
                pattern = "yyyy-MM-dd HH:mm";
            }
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 让 ListView 的高度正好放下全部条目（再加 extraHeight 像素），用于嵌在滚动视图中的列表
     */
    public static void fitListViewHeight(ListView listView, int extraHeight) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh and measured with no size limit, so a row's height is what
            // it needs when nothing constrains its width.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        // The list must already have layout params, for example from being added to a parent.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 100 px, a 2 px divider and an extraHeight of
        // 10 give 300 + 4 + 10 = 314. An empty adapter gives just extraHeight.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
                + extraHeight;
        listView.setLayoutParams(params);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
