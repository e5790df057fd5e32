/*
 * Stand-in for com.jjoe64.graphview.series.a, the app's shrunk copy of the graph library's bar
 * series: one bar per point from the bottom of the plot up to its y, optionally with the point's
 * title written above the bar.
 */
package com.jjoe64.graphview.series;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.jjoe64.graphview.GraphView;

public class a<E extends d> extends g<E> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int spacing = 0;
    private float valueGap = 0;
    private boolean drawValuesOnTop = false;
    private float valuesTextSize = 0;

    public a(E[] points) {
        super(points);
    }

    /**
     * Part of each x unit, in percent, left free beside the bar.
     */
    public void a(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Space in pixels between the top of a bar and its title.
     */
    public void b(float gap) {
        valueGap = gap;
    }

    /**
     * Whether each point's title is written above its bar.
     */
    public void b(boolean drawValuesOnTop) {
        this.drawValuesOnTop = drawValuesOnTop;
    }

    /**
     * Text size in pixels of the titles above the bars.
     */
    public void c(float textSize) {
        valuesTextSize = textSize;
    }

    @Override
    protected void drawPoints(GraphView graph, Canvas canvas) {
        RectF plot = graph.getPlotArea();
        float barWidth = graph.getUnitWidth() * (100 - spacing) / 100f;
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(valuesTextSize > 0 ? valuesTextSize : 12 * graph.getResources().getDisplayMetrics().density);
        for (E point : getPoints()) {
            float top = Math.max(plot.top, graph.toScreenY(point.getY()));
            if (top >= plot.bottom) {
                continue;
            }
            float center = graph.toScreenX(point.getX());
            RectF bar = new RectF(center - barWidth / 2, top, center + barWidth / 2, plot.bottom);
            canvas.drawRect(bar, paint);
            markDrawn(point, bar);
            if (drawValuesOnTop && point instanceof DataPoint && !TextUtils.isEmpty(((DataPoint) point).getTitle())) {
                // The title is written; BarGraphSeries writes the formatted y value.
                canvas.drawText(((DataPoint) point).getTitle(), center, top - valueGap, paint);
            }
        }
    }
}
