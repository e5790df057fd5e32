/*
 * Stand-in for org.xclcharts.chart.ArcLineData: one ring of a ring chart, its value in percent of
 * the full circle.
 */
package org.xclcharts.chart;

public class ArcLineData {

    private final String key;
    private final String label;
    private final double value;
    private final int color;

    public ArcLineData(String key, String label, double value, int color) {
        this.key = key;
        this.label = label;
        this.value = value;
        this.color = color;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public double getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
