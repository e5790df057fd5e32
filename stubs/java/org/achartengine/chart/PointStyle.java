/*
 * Stand-in for org.achartengine.chart.PointStyle: the mark of a line chart's points, those the app
 * uses.
 */
package org.achartengine.chart;

public enum PointStyle {
    /**
     * Only CIRCLE exists here; the library also has X, TRIANGLE, SQUARE, DIAMOND and POINT.
     */
    CIRCLE
}
