/*
 * Stand-in for org.achartengine.renderer.XYMultipleSeriesRenderer: how an XY chart is drawn: the
 * series renderers, the ranges, margins, labels, grid, legend and bars. Margins are top, left,
 * bottom, right in pixels. A range end left unset follows the data.
 */
package org.achartengine.renderer;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();
    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    private double xAxisMin = Double.NaN;
    private double xAxisMax = Double.NaN;
    private double yAxisMin = Double.NaN;
    private double yAxisMax = Double.NaN;
    private int axesColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    private Integer xLabelsColor = null;
    private Integer yLabelsColor = null;
    /**
     * Text sizes, margins and point size are scaled by screen density here. The library's defaults
     * are plain pixels: text 10 and 12, margins 20, 30, 10, 20, point size 3.
     */
    private float labelsTextSize = 10 * DENSITY;
    private float legendTextSize = 12 * DENSITY;
    private int legendHeight = 0;
    private int xLabels = 5;
    private int yLabels = 5;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.RIGHT;
    private int marginsColor = Color.TRANSPARENT;
    private int[] margins = new int[]{(int) (20 * DENSITY), (int) (30 * DENSITY), (int) (10 * DENSITY), (int) (20 * DENSITY)};
    private boolean showCustomTextXGrid = false;
    private boolean showGridX = false;
    private int gridColor = Color.argb(75, 200, 200, 200);
    private float pointSize = 3 * DENSITY;
    private float barWidth = 0;
    private double barSpacing = 0;
    private boolean panXEnabled = true;
    private boolean showLegend = true;
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private final Map<Double, String> yTextLabels = new TreeMap<Double, String>();

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public int getAxesColor() {
        return axesColor;
    }

    /**
     * Colour of the titles, and of the labels unless set on their own.
     */
    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public int getXLabelsColor() {
        return xLabelsColor != null ? xLabelsColor : labelsColor;
    }

    /**
     * The stand-in has one y scale, so scale is 0.
     */
    public void setYLabelsColor(int scale, int color) {
        // The scale is ignored, so one colour serves all y labels. The library keeps a colour per
        // scale.
        yLabelsColor = color;
    }

    public int getYLabelsColor() {
        return yLabelsColor != null ? yLabelsColor : labelsColor;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public float getLegendTextSize() {
        return legendTextSize;
    }

    /**
     * Height in pixels of the legend row under the chart; 0 fits it to the text.
     */
    public void setLegendHeight(int height) {
        legendHeight = height;
    }

    public int getLegendHeight() {
        return legendHeight;
    }

    /**
     * Number of evenly spaced numeric x labels; 0 shows only the text labels.
     */
    public void setXLabels(int count) {
        xLabels = count;
    }

    public int getXLabels() {
        return xLabels;
    }

    /**
     * Number of evenly spaced numeric y labels; 0 shows only the text labels.
     */
    public void setYLabels(int count) {
        yLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    /**
     * Top, left, bottom and right margin in pixels.
     */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    /**
     * Vertical grid lines at the x text labels.
     */
    public void setShowCustomTextXGrid(boolean show) {
        showCustomTextXGrid = show;
    }

    public boolean isShowCustomTextXGrid() {
        return showCustomTextXGrid;
    }

    /**
     * Grid lines along the x axis, at the y labels.
     */
    public void setShowGridX(boolean show) {
        showGridX = show;
    }

    public boolean isShowGridX() {
        return showGridX;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    /**
     * Radius in pixels of the point marks.
     */
    public void setPointSize(float size) {
        pointSize = size;
    }

    public float getPointSize() {
        return pointSize;
    }

    /**
     * Width in pixels of a bar; 0 fits the bars to the space of an x unit.
     */
    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * Space left free in an x unit when the bar width is not set, as a part of a bar's width.
     */
    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    /**
     * Whether dragging moves the shown range along x (the stand-in pans along x only).
     */
    public void setPanEnabled(boolean x, boolean y) {
        // The y flag is ignored here; the library also pans along y when it is set.
        panXEnabled = x;
    }

    public boolean isPanXEnabled() {
        return panXEnabled;
    }

    /**
     * The stand-in has no zoom gesture.
     */
    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    public void addYTextLabel(double y, String text) {
        yTextLabels.put(y, text);
    }

    public Map<Double, String> getYTextLabels() {
        return yTextLabels;
    }
}
