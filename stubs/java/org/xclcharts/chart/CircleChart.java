/*
 * Stand-in for org.xclcharts.chart.CircleChart: a ring showing one percentage. The background
 * circle, an arc from the top over the slice's percentage in its colour, and the inner filled
 * circle that makes it a ring; in the middle the percentage and the slice's label, and the
 * attribute info under the ring.
 */
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.renderer.XChart;

import java.util.Collections;
import java.util.List;

public class CircleChart extends XChart {

    private List<PieData> dataSource = Collections.emptyList();
    private String attributeInfo = "";
    private final Paint bgCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dataInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float oRadius = 0.9f;
    private float iRadius = 0.8f;

    public CircleChart() {
        bgCirclePaint.setColor(Color.LTGRAY);
        fillCirclePaint.setColor(Color.WHITE);
        dataInfoPaint.setColor(Color.DKGRAY);
        dataInfoPaint.setTextSize(12 * DENSITY);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(12 * DENSITY);
    }

    /**
     * Text written under the ring.
     */
    public void setAttributeInfo(String info) {
        attributeInfo = info == null ? "" : info;
    }

    /**
     * The first slice is shown.
     */
    public void setDataSource(List<PieData> dataSource) {
        this.dataSource = dataSource;
    }

    public Paint getBgCirclePaint() {
        return bgCirclePaint;
    }

    public Paint getFillCirclePaint() {
        return fillCirclePaint;
    }

    /**
     * Paint of the percentage in the middle and of the attribute info.
     */
    public Paint getDataInfoPaint() {
        return dataInfoPaint;
    }

    /**
     * Paint of the slice's label.
     */
    public Paint getLabelPaint() {
        return labelPaint;
    }

    /**
     * Outer radius, as a part of the space the chart has.
     */
    public void setORadius(float oRadius) {
        this.oRadius = oRadius;
    }

    /**
     * Inner radius, as a part of the outer radius.
     */
    public void setIRadius(float iRadius) {
        this.iRadius = iRadius;
    }

    @Override
    public void render(Canvas canvas) {
        RectF plot = getPlotArea();
        float infoHeight = dataInfoPaint.getFontSpacing();
        float radius = Math.min(plot.width(), plot.height() - infoHeight) / 2 * oRadius;
        if (radius <= 0) {
            return;
        }
        float cx = plot.centerX();
        float cy = plot.top + (plot.height() - infoHeight) / 2;
        canvas.drawCircle(cx, cy, radius, bgCirclePaint);
        if (!dataSource.isEmpty()) {
            PieData slice = dataSource.get(0);
            arcPaint.setColor(slice.getSliceColor());
            float sweep = (float) (360 * Math.max(0, Math.min(100, slice.getPercentage())) / 100);
            canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90, sweep, true, arcPaint);
        }
        canvas.drawCircle(cx, cy, radius * iRadius, fillCirclePaint);

        dataInfoPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        if (!dataSource.isEmpty()) {
            PieData slice = dataSource.get(0);
            double percentage = slice.getPercentage();
            String percent = (percentage == Math.floor(percentage) ? String.valueOf((long) percentage)
                    : String.valueOf(percentage)) + "%";
            canvas.drawText(percent, cx, cy - dataInfoPaint.descent(), dataInfoPaint);
            if (slice.getLabel() != null) {
                canvas.drawText(slice.getLabel(), cx, cy - labelPaint.ascent(), labelPaint);
            }
        }
        canvas.drawText(attributeInfo, cx, cy + radius + infoHeight - dataInfoPaint.descent(), dataInfoPaint);
    }
}
