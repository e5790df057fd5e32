/*
 * Stand-in for org.xclcharts.chart.ArcLineChart: the rings of CircleLineChart with each ring's
 * label written left of where its arc starts (after a colour square), and texts placed above or
 * below the centre with getPlotAttrInfo.
 */
package org.xclcharts.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

public class ArcLineChart extends CircleLineChart {

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float labelOffsetX = 0;
    private float labelSize = 0;
    private final PlotAttrInfo plotAttrInfo = new PlotAttrInfo();

    public ArcLineChart(Context context) {
        super(context);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(12 * DENSITY);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * Space in pixels between a label and the start of its arc.
     */
    public void setLabelOffsetX(float offset) {
        labelOffsetX = offset;
    }

    /**
     * Side in pixels of the colour square before each label; unset, it is the text size.
     */
    public void setLabelSize(float size) {
        labelSize = size;
    }

    public Paint getLabelPaint() {
        return labelPaint;
    }

    public PlotAttrInfo getPlotAttrInfo() {
        return plotAttrInfo;
    }

    @Override
    public void render(Canvas canvas) {
        super.render(canvas);
        RectF plot = getPlotArea();
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        float cx = plot.centerX();
        float cy = plot.centerY();
        float square = labelSize > 0 ? labelSize : labelPaint.getTextSize();
        for (int i = 0; i < dataSource.size(); i++) {
            ArcLineData data = dataSource.get(i);
            float y = cy - getRingRadius(i);
            float right = cx - labelOffsetX;
            canvas.drawText(data.getLabel(), right, y - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);
            float left = right - labelPaint.measureText(data.getLabel()) - square * 1.3f;
            keyPaint.setColor(data.getColor());
            canvas.drawRect(left, y - square / 2, left + square, y + square / 2, keyPaint);
        }
        plotAttrInfo.draw(canvas, cx, cy, getOuterRadius());
    }

    /**
     * Texts placed around the centre: TOP ones centred offset times the outer radius above it,
     * BOTTOM ones below it. A text may hold several lines.
     */
    public static class PlotAttrInfo {

        private final List<XEnum.Location> locations = new ArrayList<XEnum.Location>();
        private final List<String> texts = new ArrayList<String>();
        private final List<Float> offsets = new ArrayList<Float>();
        private final List<Paint> paints = new ArrayList<Paint>();

        public void addAttributeInfo(XEnum.Location location, String text, float offset, Paint paint) {
            locations.add(location);
            texts.add(text);
            offsets.add(offset);
            paints.add(paint);
        }

        void draw(Canvas canvas, float cx, float cy, float radius) {
            for (int i = 0; i < texts.size(); i++) {
                Paint paint = paints.get(i);
                String[] lines = texts.get(i).split("\n");
                float middle = cy + (locations.get(i) == XEnum.Location.TOP ? -1 : 1) * offsets.get(i) * radius;
                float spacing = paint.getFontSpacing();
                float baseline = middle - spacing * lines.length / 2 - paint.ascent();
                for (String line : lines) {
                    canvas.drawText(line, cx, baseline, paint);
                    baseline += spacing;
                }
            }
        }
    }
}
