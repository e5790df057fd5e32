/*
 * Stand-in for org.achartengine.GraphicalView: the view showing an XY chart. Dragging moves the
 * shown x range when the renderer allows x panning.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.XYChart;

public class GraphicalView extends View {

    private final XYChart chart;
    private float lastX;

    public GraphicalView(Context context, XYChart chart) {
        super(context);
        this.chart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chart.draw(canvas, getWidth(), getHeight());
    }

    /**
     * Only horizontal dragging is handled here; the AChartEngine view also pans along y and zooms
     * by pinch when the renderer enables them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!chart.getRenderer().isPanXEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                chart.panBy(event.getX() - lastX);
                lastX = event.getX();
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
