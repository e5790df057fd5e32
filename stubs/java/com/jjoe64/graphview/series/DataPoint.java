/*
 * Stand-in for com.jjoe64.graphview.series.DataPoint: a point of a series with a title, the text
 * the series show for it.
 */
package com.jjoe64.graphview.series;

public class DataPoint implements d {

    private final double x;
    private final double y;
    private final String title;

    /**
     * GraphView's DataPoint holds no title.
     */
    public DataPoint(double x, double y, String title) {
        this.x = x;
        this.y = y;
        this.title = title;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "[" + x + "/" + y + " " + title + "]";
    }
}
