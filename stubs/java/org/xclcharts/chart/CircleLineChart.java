/*
 * Stand-in for org.xclcharts.chart.CircleLineChart: concentric rings, one per ArcLineData, each an
 * arc from the top, clockwise, over its value in percent of the circle. The rings fill the band
 * between the inner radius and the outer edge, with a margin between them; with setShowBack each
 * ring's full circle is drawn faintly behind its arc.
 */
package org.xclcharts.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.renderer.XChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CircleLineChart extends XChart {

    protected List<ArcLineData> dataSource = Collections.emptyList();
    protected final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float innerRadius = 0.5f;
    private float barInnerMargin = 0.2f;
    private boolean showBack = false;

    public CircleLineChart(Context context) {
        arcPaint.setStyle(Paint.Style.STROKE);
    }

    public void setDataSource(List<ArcLineData> dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Radius of the empty middle, as a part (below 1) of the outer radius.
     */
    public void setInnerRaius(float innerRadius) {
        this.innerRadius = innerRadius;
    }

    /**
     * Margin between two rings, as a part (below 1) of a ring's band.
     */
    public void setBarInnerMargin(float barInnerMargin) {
        this.barInnerMargin = barInnerMargin;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    protected float getOuterRadius() {
        RectF plot = getPlotArea();
        return Math.min(plot.width(), plot.height()) / 2;
    }

    protected float getBand() {
        return getOuterRadius() * (1 - innerRadius) / Math.max(1, dataSource.size());
    }

    /**
     * Radius of the middle of ring i, counted from the outside.
     */
    protected float getRingRadius(int i) {
        return getOuterRadius() - getBand() * (i + 0.5f);
    }

    @Override
    public void render(Canvas canvas) {
        RectF plot = getPlotArea();
        List<String> labels = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        for (ArcLineData data : dataSource) {
            labels.add(data.getLabel());
            colors.add(data.getColor());
        }
        drawLegend(canvas, labels, colors);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        float cx = plot.centerX();
        float cy = plot.centerY();
        arcPaint.setStrokeWidth(getBand() * (1 - barInnerMargin));
        for (int i = 0; i < dataSource.size(); i++) {
            ArcLineData data = dataSource.get(i);
            float r = getRingRadius(i);
            RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
            arcPaint.setColor(data.getColor());
            if (showBack) {
                arcPaint.setAlpha(50);
                canvas.drawCircle(cx, cy, r, arcPaint);
                arcPaint.setAlpha(255);
            }
            float sweep = (float) (360 * Math.max(0, Math.min(100, data.getValue())) / 100);
            canvas.drawArc(oval, -90, sweep, false, arcPaint);
        }
    }
}
