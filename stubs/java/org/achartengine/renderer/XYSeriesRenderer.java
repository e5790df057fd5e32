/*
 * Stand-in for org.achartengine.renderer.XYSeriesRenderer: how one series of an XY chart is drawn:
 * its points, its line and the values written over the points or bars.
 */
package org.achartengine.renderer;

import android.content.res.Resources;
import android.graphics.Paint;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

    /**
     * Points get no mark by default here; the library's default is PointStyle.POINT.
     */
    private PointStyle pointStyle = null;
    private boolean fillPoints = false;
    /**
     * Scaled by density here; the library's default line width is 1 pixel.
     */
    private float lineWidth = Resources.getSystem().getDisplayMetrics().density;
    private boolean displayChartValues = false;
    private Paint.Align chartValuesTextAlign = Paint.Align.CENTER;
    private float chartValuesTextSize = 10 * Resources.getSystem().getDisplayMetrics().density;
    private boolean percent = false;
    private float offY = 0;

    /**
     * Mark of the points of a line; none draws no marks.
     */
    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    /**
     * Filled point marks; otherwise rings.
     */
    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Whether each point's value (or its text) is written over it.
     */
    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setChartValuesTextAlign(Paint.Align align) {
        chartValuesTextAlign = align;
    }

    public Paint.Align getChartValuesTextAlign() {
        return chartValuesTextAlign;
    }

    public void setChartValuesTextSize(float size) {
        chartValuesTextSize = size;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    /**
     * Values are written with a percent sign.
     */
    public void setPercent(boolean percent) {
        this.percent = percent;
    }

    public boolean isPercent() {
        return percent;
    }

    /**
     * Distance in pixels between a point (or the top of a bar) and its value.
     */
    public void setOffY(float offY) {
        this.offY = offY;
    }

    public float getOffY() {
        return offY;
    }
}
