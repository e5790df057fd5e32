/*
 * Stand-in for org.xclcharts.renderer.XChart: base of the chart renderers. A chart draws into the
 * range set by setChartRange, inside its padding; the legend goes into the padding. The stand-in
 * draws fixed charts: it has no scale or pan gestures, so disableScale and disablePanMode only keep
 * the setting.
 */
package org.xclcharts.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public abstract class XChart {

    protected static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    protected final RectF range = new RectF();
    protected float paddingLeft, paddingTop, paddingRight, paddingBottom;
    private final PlotLegend plotLegend = new PlotLegend();
    private final Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The chart draws into (0, 0, width, height).
     */
    public void setChartRange(float width, float height) {
        range.set(0, 0, width, height);
    }

    public void setPadding(float left, float top, float right, float bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /** The stand-in has no scale gesture. */
    public void disableScale() {
    }

    /** The stand-in has no pan gesture. */
    public void disablePanMode() {
    }

    public PlotLegend getPlotLegend() {
        return plotLegend;
    }

    public abstract void render(Canvas canvas);

    /**
     * The range inside the padding.
     */
    protected RectF getPlotArea() {
        return new RectF(range.left + paddingLeft, range.top + paddingTop, range.right - paddingRight,
                range.bottom - paddingBottom);
    }

    /**
     * Draws a colour square and a label per entry, unless the legend is hidden.
     */
    protected void drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
        if (!plotLegend.visible) {
            return;
        }
        RectF plot = getPlotArea();
        float textSize = 12 * DENSITY;
        legendPaint.setTextSize(textSize);
        legendPaint.setTextAlign(Paint.Align.LEFT);
        float x = plot.left;
        float y = range.top + (paddingTop - textSize) / 2;
        if (plotLegend.type == XEnum.LegendType.COLUMN) {
            x = plot.right + 8 * DENSITY;
            y = plot.top;
        }
        for (int i = 0; i < labels.size(); i++) {
            legendPaint.setColor(colors.get(i));
            canvas.drawRect(x, y, x + textSize, y + textSize, legendPaint);
            legendPaint.setColor(Color.GRAY);
            canvas.drawText(labels.get(i), x + textSize * 1.4f, y + textSize * 0.9f, legendPaint);
            if (plotLegend.type == XEnum.LegendType.COLUMN) {
                y += textSize * 1.6f;
            } else {
                x += textSize * 2.4f + legendPaint.measureText(labels.get(i));
            }
        }
    }

    /**
     * Whether and how the legend is drawn.
     */
    public static class PlotLegend {

        private boolean visible = true;
        private XEnum.LegendType type = null;

        public void hide() {
            visible = false;
        }

        public void setType(XEnum.LegendType type) {
            this.type = type;
        }
    }
}
