/*
 * Stand-in for com.jjoe64.graphview.Viewport: the shown ranges of x and y. A range not set by hand
 * follows the data (y then starts at 0 or below). One-letter members as the app calls them.
 */
package com.jjoe64.graphview;

public class Viewport {

    private boolean xAxisBoundsManual = false;
    private boolean yAxisBoundsManual = false;
    private double minX, maxX, minY, maxY;

    /**
     * Whether the y range is the one set by b(double) and a(double).
     */
    public void h(boolean manual) {
        yAxisBoundsManual = manual;
    }

    /**
     * Lowest y shown.
     */
    public void b(double minY) {
        this.minY = minY;
    }

    /**
     * Highest y shown.
     */
    public void a(double maxY) {
        this.maxY = maxY;
    }

    /**
     * Whether the x range is the one set by d(double) and c(double).
     */
    public void g(boolean manual) {
        xAxisBoundsManual = manual;
    }

    /**
     * Lowest x shown.
     */
    public void d(double minX) {
        this.minX = minX;
    }

    /**
     * Highest x shown.
     */
    public void c(double maxX) {
        this.maxX = maxX;
    }

    boolean isXAxisBoundsManual() {
        return xAxisBoundsManual;
    }

    boolean isYAxisBoundsManual() {
        return yAxisBoundsManual;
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
}
