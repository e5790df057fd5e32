/*
 * Stand-in for com.jjoe64.graphview.series.f, the app's shrunk copy of a graph library series of
 * position bars: one bar per point from the bottom of the plot up to its y, a round marker on top
 * of the bar with the y value in it, and the point's title above the marker.
 */
package com.jjoe64.graphview.series;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.jjoe64.graphview.GraphView;

public class f<E extends d> extends g<E> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int spacing = 0;
    private int markerColor = 0xFF333333;
    private float markerRadius = 0;
    private int titleColor = 0xFF333333;
    private int titleTextSize = 0;
    private int valueColor = 0xFF555555;
    private int valueTextSize = 0;

    public f(E[] points) {
        super(points);
    }

    /**
     * Part of each x unit, in percent, left free beside the bar.
     */
    public void a(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Colour of the marker on top of each bar.
     */
    public void b(int color) {
        markerColor = color;
    }

    /**
     * Radius in pixels of the marker on top of each bar.
     */
    public void a(float radius) {
        markerRadius = radius;
    }

    /**
     * Colours and text sizes in pixels of the title above the marker and of the value in it.
     */
    public void a(int titleColor, int titleTextSize, int valueColor, int valueTextSize) {
        this.titleColor = titleColor;
        this.titleTextSize = titleTextSize;
        this.valueColor = valueColor;
        this.valueTextSize = valueTextSize;
    }

    @Override
    protected void drawPoints(GraphView graph, Canvas canvas) {
        RectF plot = graph.getPlotArea();
        float density = graph.getResources().getDisplayMetrics().density;
        float barWidth = graph.getUnitWidth() * (100 - spacing) / 100f;
        float radius = markerRadius > 0 ? markerRadius : 4 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        for (E point : getPoints()) {
            float top = Math.max(plot.top, graph.toScreenY(point.getY()));
            if (top >= plot.bottom) {
                continue;
            }
            float center = graph.toScreenX(point.getX());
            RectF bar = new RectF(center - barWidth / 2, top, center + barWidth / 2, plot.bottom);
            paint.setColor(color);
            canvas.drawRect(bar, paint);
            paint.setColor(markerColor);
            canvas.drawCircle(center, top, radius, paint);
            markDrawn(point, new RectF(bar.left, top - radius, bar.right, plot.bottom));

            paint.setColor(valueColor);
            paint.setTextSize(valueTextSize > 0 ? valueTextSize : 9 * density);
            canvas.drawText(String.valueOf(Math.round(point.getY())), center, top - (paint.ascent() + paint.descent()) / 2, paint);
            if (point instanceof DataPoint && !TextUtils.isEmpty(((DataPoint) point).getTitle())) {
                paint.setColor(titleColor);
                paint.setTextSize(titleTextSize > 0 ? titleTextSize : 11 * density);
                canvas.drawText(((DataPoint) point).getTitle(), center, top - radius - paint.descent() - 2 * density, paint);
            }
        }
    }
}
