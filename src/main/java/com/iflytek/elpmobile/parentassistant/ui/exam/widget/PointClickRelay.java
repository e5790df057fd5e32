/*
 * Passes the series, point and motion event it receives on to the graph view's
 * OnPointClickListener, and does nothing while none is set.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.widget;

import android.view.MotionEvent;

import com.jjoe64.graphview.series.d;
import com.jjoe64.graphview.series.e;
import com.jjoe64.graphview.series.g;

class PointClickRelay implements e {

    final ClassSubjectsScoreGraphView graphView;

    PointClickRelay(ClassSubjectsScoreGraphView graphView) {
        this.graphView = graphView;
    }

    @Override
    public void a(g series, d dataPoint, MotionEvent motionEvent) {
        // The field is read at each call, so a listener set after setData still receives calls.
        if (graphView.listener != null) {
            graphView.listener.onPointClick(series, dataPoint, motionEvent);
        }
    }
}
