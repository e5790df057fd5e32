/*
 * Stand-in for org.xclcharts.chart.RadarChart: a radar (spider web) chart, drawn plainly. The web
 * has one spoke per category and one ring per axis step; each RadarData is a polygon through its
 * values. Taps are matched to points with getPositionRecord; a focus circle and tool tip lines
 * asked for are drawn on the next render.
 */
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RadarChart extends XChart {

    private List<String> categories = Collections.emptyList();
    private List<RadarData> dataSource = Collections.emptyList();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float labelOffset = 0;
    private boolean showTickLabels = true;
    private final DataAxis dataAxis = new DataAxis();
    private final ToolTip toolTip = new ToolTip();
    private final List<PointPosition> positions = new ArrayList<PointPosition>();
    private PointF focusPoint;
    private float focusRadius;

    public RadarChart() {
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(12 * DENSITY);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        focusPaint.setColor(Color.YELLOW);
    }

    /**
     * Whether the step values are written along the data axis.
     */
    public void setShowTl(boolean show) {
        showTickLabels = show;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setLableTextColor(int color) {
        labelPaint.setColor(color);
    }

    public void setLableTextSize(float size) {
        labelPaint.setTextSize(size);
    }

    /**
     * Colour of the web.
     */
    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    /**
     * Distance in pixels from the web's corners to the category labels.
     */
    public void setlabelOffset(float offset) {
        labelOffset = offset;
    }

    public void setDataSource(List<RadarData> dataSource) {
        this.dataSource = dataSource;
    }

    public DataAxis getDataAxis() {
        return dataAxis;
    }

    public Paint getFocusPaint() {
        return focusPaint;
    }

    public ToolTip getToolTip() {
        return toolTip;
    }

    /**
     * The point drawn at (x, y), within its radius plus a finger's width; null when none.
     */
    public PointPosition getPositionRecord(float x, float y) {
        float slop = 12 * DENSITY;
        for (PointPosition position : positions) {
            float dx = position.getPosition().x - x;
            float dy = position.getPosition().y - y;
            float reach = position.getRadius() + slop;
            if (dx * dx + dy * dy <= reach * reach) {
                return position;
            }
        }
        return null;
    }

    /**
     * Circles the point on the next render, with the focus paint.
     */
    public void showFocusPointF(PointF point, float radius) {
        focusPoint = point;
        focusRadius = radius;
    }

    @Override
    public void render(Canvas canvas) {
        RectF plot = getPlotArea();
        positions.clear();
        List<String> keys = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        for (RadarData data : dataSource) {
            keys.add(data.getKey());
            colors.add(data.getColor());
        }
        drawLegend(canvas, keys, colors);

        int count = categories.size();
        if (count == 0 || plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        float cx = plot.centerX();
        float cy = plot.centerY();
        float radius = Math.min(plot.width(), plot.height()) / 2 - labelOffset - labelPaint.getTextSize();
        if (radius <= 0) {
            return;
        }
        double max = dataAxis.axisMax > 0 ? dataAxis.axisMax : maxValue();
        int steps = dataAxis.axisSteps > 0 ? (int) Math.ceil(max / dataAxis.axisSteps) : 1;

        linePaint.setStrokeWidth(1);
        for (int s = 1; s <= steps; s++) {
            canvas.drawPath(polygon(cx, cy, radius * s / steps, count), linePaint);
        }
        for (int i = 0; i < count; i++) {
            PointF corner = corner(cx, cy, radius, i, count);
            canvas.drawLine(cx, cy, corner.x, corner.y, linePaint);
        }
        if (dataAxis.visible) {
            linePaint.setStrokeWidth(2 * DENSITY);
            canvas.drawLine(cx, cy, cx, cy - radius, linePaint);
            linePaint.setStrokeWidth(1);
        }
        if (showTickLabels) {
            labelPaint.setTextAlign(Paint.Align.LEFT);
            for (int s = 1; s <= steps; s++) {
                canvas.drawText(format(Math.min(max, s * dataAxis.axisSteps)), cx + 2 * DENSITY, cy - radius * s / steps, labelPaint);
            }
        }

        for (int i = 0; i < count; i++) {
            PointF at = corner(cx, cy, radius + labelOffset, i, count);
            labelPaint.setTextAlign(at.x < cx - 1 ? Paint.Align.RIGHT : at.x > cx + 1 ? Paint.Align.LEFT : Paint.Align.CENTER);
            float baseline = at.y > cy + 1 ? at.y + labelPaint.getTextSize() : at.y < cy - 1 ? at.y : at.y + labelPaint.getTextSize() / 3;
            canvas.drawText(categories.get(i), at.x, baseline, labelPaint);
        }

        float dotRadius = 4 * DENSITY;
        for (int d = 0; d < dataSource.size(); d++) {
            RadarData data = dataSource.get(d);
            List<Double> values = data.getLinePoint();
            Path path = new Path();
            List<PointF> points = new ArrayList<PointF>();
            for (int i = 0; i < count && i < values.size(); i++) {
                double value = values.get(i) == null ? 0 : values.get(i);
                PointF point = corner(cx, cy, (float) (radius * Math.min(1, Math.max(0, value / max))), i, count);
                points.add(point);
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
            path.close();
            dataPaint.setColor(data.getColor());
            dataPaint.setStrokeWidth(2 * DENSITY);
            dataPaint.setPathEffect(data.getLineStyle() == XEnum.LineStyle.SOLID ? null
                    : new DashPathEffect(new float[]{6 * DENSITY, 4 * DENSITY}, 0));
            if (data.getAreaStyle() == XEnum.DataAreaStyle.STROKE) {
                dataPaint.setStyle(Paint.Style.STROKE);
            } else {
                dataPaint.setStyle(Paint.Style.FILL);
                dataPaint.setAlpha(100);
            }
            canvas.drawPath(path, dataPaint);
            dataPaint.setPathEffect(null);
            dataPaint.setAlpha(255);
            for (int i = 0; i < points.size(); i++) {
                PointF point = points.get(i);
                if (data.getPlotLine().getDotStyle() == XEnum.DotStyle.RING) {
                    dataPaint.setStyle(Paint.Style.FILL);
                    dataPaint.setColor(Color.WHITE);
                    canvas.drawCircle(point.x, point.y, dotRadius, dataPaint);
                    dataPaint.setStyle(Paint.Style.STROKE);
                    dataPaint.setColor(data.getColor());
                } else {
                    dataPaint.setStyle(Paint.Style.FILL);
                }
                canvas.drawCircle(point.x, point.y, dotRadius, dataPaint);
                positions.add(new PointPosition(d, i, point, dotRadius));
                if (data.isLabelVisible()) {
                    labelPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(format(values.get(i)), point.x, point.y - dotRadius - 2 * DENSITY, labelPaint);
                }
            }
        }

        if (focusPoint != null) {
            canvas.drawCircle(focusPoint.x, focusPoint.y, focusRadius, focusPaint);
            focusPoint = null;
        }
        toolTip.draw(canvas);
    }

    private double maxValue() {
        double max = 0;
        for (RadarData data : dataSource) {
            for (Double value : data.getLinePoint()) {
                if (value != null) {
                    max = Math.max(max, value);
                }
            }
        }
        return max > 0 ? max : 1;
    }

    private static PointF corner(float cx, float cy, float r, int i, int count) {
        double angle = -Math.PI / 2 + 2 * Math.PI * i / count;
        return new PointF((float) (cx + r * Math.cos(angle)), (float) (cy + r * Math.sin(angle)));
    }

    private static Path polygon(float cx, float cy, float r, int count) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            PointF corner = corner(cx, cy, r, i, count);
            if (i == 0) {
                path.moveTo(corner.x, corner.y);
            } else {
                path.lineTo(corner.x, corner.y);
            }
        }
        path.close();
        return path;
    }

    private static String format(double value) {
        return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * The value axis: its top value and step, drawn as a line up the first spoke unless hidden.
     */
    public static class DataAxis {

        private double axisMax = 0;
        private double axisSteps = 0;
        private boolean visible = true;

        public void setAxisMax(double max) {
            axisMax = max;
        }

        public void setAxisSteps(double steps) {
            axisSteps = steps;
        }

        public void hide() {
            visible = false;
        }
    }

    /**
     * Lines of text shown in a box at a point, drawn on the next render and then cleared.
     */
    public static class ToolTip {

        private final List<String> lines = new ArrayList<String>();
        private final List<Paint> paints = new ArrayList<Paint>();
        private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float x, y;

        public void setCurrentXY(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void addToolTip(String text, Paint paint) {
            lines.add(text);
            paints.add(new Paint(paint));
        }

        void draw(Canvas canvas) {
            if (lines.isEmpty()) {
                return;
            }
            float width = 0;
            float height = 0;
            for (int i = 0; i < lines.size(); i++) {
                width = Math.max(width, paints.get(i).measureText(lines.get(i)));
                height += paints.get(i).getFontSpacing();
            }
            float pad = 4 * DENSITY;
            boxPaint.setColor(0xDDFFFFFF);
            canvas.drawRect(x, y, x + width + 2 * pad, y + height + 2 * pad, boxPaint);
            float baseline = y + pad;
            for (int i = 0; i < lines.size(); i++) {
                Paint paint = paints.get(i);
                baseline += paint.getFontSpacing();
                canvas.drawText(lines.get(i), x + pad, baseline - paint.descent(), paint);
            }
            lines.clear();
            paints.clear();
        }
    }
}
