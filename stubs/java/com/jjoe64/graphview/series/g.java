/*
 * Stand-in for com.jjoe64.graphview.series.g, the app's shrunk copy of the graph library's series
 * base: the data points, the colour and the tap listener. Each series remembers where it drew its
 * points, so a tap finds the point under it.
 */
package com.jjoe64.graphview.series;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class g<E extends d> {

    private final List<E> points = new ArrayList<E>();
    private final Map<E, RectF> drawnAt = new LinkedHashMap<E, RectF>();
    private final List<GraphView> graphs = new ArrayList<GraphView>();
    private e tapListener;
    protected int color = 0xFF0077CC;

    protected g(E[] points) {
        Collections.addAll(this.points, points);
    }

    /**
     * Replaces the data points and redraws the graphs showing this series.
     */
    public void a(E[] points) {
        this.points.clear();
        // Any x order is accepted; BaseSeries throws unless x values ascend.
        Collections.addAll(this.points, points);
        for (GraphView graph : graphs) {
            graph.invalidate();
        }
    }

    /**
     * Colour of the series.
     */
    public void d(int color) {
        this.color = color;
    }

    /**
     * Index of the point in this series, -1 when it is not one of its points.
     */
    public int b(d point) {
        return points.indexOf(point);
    }

    public void a(e listener) {
        tapListener = listener;
    }

    public List<E> getPoints() {
        return points;
    }

    public void onAttached(GraphView graph) {
        graphs.add(graph);
    }

    public boolean hasTapListener() {
        return tapListener != null;
    }

    /**
     * Tells the tap listener about the point drawn under the tap, if any.
     */
    public void onTap(MotionEvent event) {
        if (tapListener == null) {
            return;
        }
        for (Map.Entry<E, RectF> entry : drawnAt.entrySet()) {
            if (entry.getValue().contains(event.getX(), event.getY())) {
                tapListener.a(this, entry.getKey(), event);
                return;
            }
        }
    }

    public void draw(GraphView graph, Canvas canvas) {
        drawnAt.clear();
        drawPoints(graph, canvas);
    }

    /**
     * Draws the points; each drawn point is handed to markDrawn with the area a tap finds it in.
     */
    protected abstract void drawPoints(GraphView graph, Canvas canvas);

    protected void markDrawn(E point, RectF area) {
        drawnAt.put(point, area);
    }
}
