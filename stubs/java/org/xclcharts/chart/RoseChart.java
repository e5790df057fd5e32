/*
 * Stand-in for org.xclcharts.chart.RoseChart: a rose (Nightingale) chart. Each PieData gets an
 * equal angle, from the top clockwise, and a radius in proportion to its value over the largest
 * value. The inner paint outlines every sector; with showOuterLabels each label is written outside
 * its sector; the legend lists the labels with their colours.
 */
package org.xclcharts.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.renderer.XChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoseChart extends XChart {

    private List<PieData> dataSource = Collections.emptyList();
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showOuterLabels = false;

    public RoseChart(Context context) {
        innerPaint.setColor(Color.WHITE);
        innerPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(11 * DENSITY);
    }

    /**
     * Paint of the sectors' outlines.
     */
    public Paint getInnerPaint() {
        return innerPaint;
    }

    public void setDataSource(List<PieData> dataSource) {
        this.dataSource = dataSource;
    }

    public void showOuterLabels() {
        showOuterLabels = true;
    }

    @Override
    public void render(Canvas canvas) {
        RectF plot = getPlotArea();
        List<String> labels = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        double max = 0;
        for (PieData data : dataSource) {
            labels.add(data.getLabel());
            colors.add(data.getSliceColor());
            max = Math.max(max, data.getPercentage());
        }
        drawLegend(canvas, labels, colors);
        int count = dataSource.size();
        float outer = Math.min(plot.width(), plot.height()) / 2 - (showOuterLabels ? labelPaint.getFontSpacing() : 0);
        if (count == 0 || max <= 0 || outer <= 0) {
            return;
        }
        float cx = plot.centerX();
        float cy = plot.centerY();
        float sweep = 360f / count;
        for (int i = 0; i < count; i++) {
            PieData data = dataSource.get(i);
            float r = (float) (outer * Math.max(0, data.getPercentage()) / max);
            RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
            float start = -90 + i * sweep;
            slicePaint.setColor(data.getSliceColor());
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            canvas.drawArc(oval, start, sweep, true, innerPaint);
            if (showOuterLabels && data.getLabel() != null) {
                double middle = Math.toRadians(start + sweep / 2);
                float lr = r + labelPaint.getFontSpacing() / 2;
                float x = (float) (cx + lr * Math.cos(middle));
                float y = (float) (cy + lr * Math.sin(middle));
                labelPaint.setTextAlign(x < cx - 1 ? Paint.Align.RIGHT : x > cx + 1 ? Paint.Align.LEFT : Paint.Align.CENTER);
                canvas.drawText(data.getLabel(), x, y - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);
            }
        }
    }
}
