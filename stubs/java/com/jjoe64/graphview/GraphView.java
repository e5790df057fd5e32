/*
 * Stand-in for com.jjoe64.graphview.GraphView: a view drawing series over a grid with labels. The
 * app carried its own shrunk copy of the graph library (one-letter members such as c(), f(),
 * a(float)) that the served 4.2.2 artifact lacks; these are the members the app calls, drawn
 * plainly. x values are categories: x and x + 1 are one unit apart, and each x sits in the middle
 * of its unit.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jjoe64.graphview.series.d;
import com.jjoe64.graphview.series.g;

import java.util.ArrayList;
import java.util.List;

public class GraphView extends View {

    private final GridLabelRenderer gridLabelRenderer;
    private final Viewport viewport = new Viewport();
    private final List<g<?>> series = new ArrayList<g<?>>();
    private float topSpace = 0;
    private boolean drawAxes = false;

    private final RectF plot = new RectF();
    private double minX, maxX, minY, maxY;

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridLabelRenderer = new GridLabelRenderer(this);
    }

    /**
     * The grid and its labels.
     */
    public GridLabelRenderer c() {
        return gridLabelRenderer;
    }

    /**
     * The shown ranges of x and y.
     */
    public Viewport f() {
        return viewport;
    }

    /**
     * Space in pixels kept free above the plot, for texts drawn over the top points.
     */
    public void a(float topSpace) {
        this.topSpace = topSpace;
        invalidate();
    }

    /**
     * Whether the left and bottom axis lines are drawn.
     */
    public void a(boolean drawAxes) {
        this.drawAxes = drawAxes;
        invalidate();
    }

    /**
     * Adds a series; series are drawn in the order added.
     */
    public void a(g<?> s) {
        series.add(s);
        s.onAttached(this);
        invalidate();
    }

    boolean isDrawAxes() {
        return drawAxes;
    }

    public RectF getPlotArea() {
        return plot;
    }

    /**
     * Width in pixels of one x unit.
     */
    public float getUnitWidth() {
        return (float) (plot.width() / (maxX - minX + 1));
    }

    public float toScreenX(double x) {
        // Each x sits half a unit in from its edge: with x from 0 to 4 the plot holds five units
        // and x 0 is centred in the first. GraphView's line series puts the lowest x on the plot's
        // left edge instead.
        return (float) (plot.left + (x - minX + 0.5) * getUnitWidth());
    }

    public float toScreenY(double y) {
        return (float) (plot.bottom - (y - minY) / (maxY - minY) * plot.height());
    }

    double getMinX() {
        return minX;
    }

    double getMaxX() {
        return maxX;
    }

    double getMinY() {
        return minY;
    }

    double getMaxY() {
        return maxY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeBounds();
        plot.set(getPaddingLeft() + gridLabelRenderer.getVerticalLabelsWidth() + gridLabelRenderer.getLabelsSpace(),
                getPaddingTop() + topSpace + gridLabelRenderer.getVerticalTextSize() / 2,
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - gridLabelRenderer.getHorizontalLabelsHeight()
                        - gridLabelRenderer.getLabelsSpace());
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        gridLabelRenderer.drawBackground(canvas);
        for (g<?> s : series) {
            s.draw(this, canvas);
        }
        gridLabelRenderer.drawLabels(canvas);
    }

    private void computeBounds() {
        double dataMinX = Double.MAX_VALUE, dataMaxX = -Double.MAX_VALUE;
        double dataMinY = Double.MAX_VALUE, dataMaxY = -Double.MAX_VALUE;
        for (g<?> s : series) {
            for (d point : s.getPoints()) {
                dataMinX = Math.min(dataMinX, point.getX());
                dataMaxX = Math.max(dataMaxX, point.getX());
                dataMinY = Math.min(dataMinY, point.getY());
                dataMaxY = Math.max(dataMaxY, point.getY());
            }
        }
        boolean empty = dataMinX > dataMaxX;
        if (viewport.isXAxisBoundsManual()) {
            minX = viewport.getMinX();
            maxX = viewport.getMaxX();
        } else {
            minX = empty ? 0 : dataMinX;
            maxX = empty ? 0 : dataMaxX;
        }
        if (viewport.isYAxisBoundsManual()) {
            minY = viewport.getMinY();
            maxY = viewport.getMaxY();
        } else {
            minY = empty ? 0 : Math.min(0, dataMinY);
            maxY = empty ? 1 : dataMaxY;
        }
        if (maxX < minX) {
            maxX = minX;
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }
    }

    /**
     * Taps go to the series that listen for them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean listening = false;
        for (g<?> s : series) {
            listening |= s.hasTapListener();
        }
        if (!listening) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (g<?> s : series) {
                s.onTap(event);
            }
        }
        return true;
    }
}
