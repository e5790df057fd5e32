/*
 * Stand-in for org.xclcharts.event.click.PointPosition: where a chart drew a data point, so a tap
 * can be matched to it.
 */
package org.xclcharts.event.click;

import android.graphics.PointF;

public class PointPosition {

    private final int dataID;
    private final int dataChildID;
    private final PointF position;
    private final float radius;

    public PointPosition(int dataID, int dataChildID, PointF position, float radius) {
        this.dataID = dataID;
        this.dataChildID = dataChildID;
        this.position = position;
        this.radius = radius;
    }

    /**
     * Index of the series in the chart's data source.
     */
    public int getDataID() {
        return dataID;
    }

    /**
     * Index of the value in its series.
     */
    public int getDataChildID() {
        return dataChildID;
    }

    public PointF getPosition() {
        return position;
    }

    public float getRadius() {
        return radius;
    }
}
