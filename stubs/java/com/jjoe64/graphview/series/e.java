/*
 * Stand-in for com.jjoe64.graphview.series.e, the app's shrunk copy of the graph library's tap
 * listener: told which point of which series was tapped.
 */
package com.jjoe64.graphview.series;

import android.view.MotionEvent;

public interface e {

    void a(g series, d dataPoint, MotionEvent motionEvent);
}
