/*
 * Stand-in for com.jjoe64.graphview.series.LineGraphSeries: a line through the points, with marks
 * on the points and, when a position is set, each point's title beside it. One-letter members as
 * the app's shrunk copy of the graph library has them.
 */
package com.jjoe64.graphview.series;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.jjoe64.graphview.GraphView;

public class LineGraphSeries<E extends d> extends g<E> {

    public enum DataPointsStyle {
        /** A filled circle; without it a point is a ring. */
        SOLID_CIRCLE
    }

    public enum ValueTextPosition {
        /** The title is written right of the point. */
        RIGHT
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawDataPoints = false;
    private boolean drawLine = true;
    private float pointSize = 0;
    private DataPointsStyle dataPointsStyle = null;
    private ValueTextPosition valueTextPosition = null;

    public LineGraphSeries(E[] points) {
        super(points);
    }

    /**
     * Whether the points get a mark.
     */
    public void b(boolean drawDataPoints) {
        this.drawDataPoints = drawDataPoints;
    }

    /**
     * Whether the line through the points is drawn.
     */
    public void c(boolean drawLine) {
        this.drawLine = drawLine;
    }

    /**
     * Diameter in pixels of the point marks.
     */
    public void b(float size) {
        pointSize = size;
    }

    public void a(DataPointsStyle style) {
        dataPointsStyle = style;
    }

    /**
     * Where each point's title is written; unset, no titles are written.
     */
    public void a(ValueTextPosition position) {
        valueTextPosition = position;
    }

    @Override
    protected void drawPoints(GraphView graph, Canvas canvas) {
        RectF plot = graph.getPlotArea();
        float density = graph.getResources().getDisplayMetrics().density;
        float radius = (pointSize > 0 ? pointSize : 6 * density) / 2;
        float lineWidth = 2 * density;

        if (drawLine) {
            Path path = new Path();
            boolean started = false;
            for (E point : getPoints()) {
                float x = graph.toScreenX(point.getX());
                float y = graph.toScreenY(point.getY());
                if (y > plot.bottom) {
                    started = false;
                    continue;
                }
                if (started) {
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                    started = true;
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }

        for (E point : getPoints()) {
            float x = graph.toScreenX(point.getX());
            float y = graph.toScreenY(point.getY());
            if (y > plot.bottom) {
                continue;
            }
            float hit = Math.max(radius, 12 * density);
            markDrawn(point, new RectF(x - hit, y - hit, x + hit, y + hit));
            if (drawDataPoints) {
                paint.setStyle(Paint.Style.FILL);
                if (dataPointsStyle == DataPointsStyle.SOLID_CIRCLE) {
                    paint.setColor(color);
                    canvas.drawCircle(x, y, radius, paint);
                } else {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(lineWidth);
                    paint.setColor(color);
                    canvas.drawCircle(x, y, radius - lineWidth / 2, paint);
                }
            }
            if (valueTextPosition == ValueTextPosition.RIGHT && point instanceof DataPoint
                    && !TextUtils.isEmpty(((DataPoint) point).getTitle())) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                paint.setTextSize(12 * density);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(((DataPoint) point).getTitle(), x + radius + 2 * density,
                        y - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }
}
