/*
 * Stand-in for org.xclcharts.chart.PieData: one slice of a pie, circle or rose chart.
 */
package org.xclcharts.chart;

public class PieData {

    private final String label;
    private final double percentage;
    private final int sliceColor;

    public PieData(String label, double percentage, int sliceColor) {
        this.label = label;
        this.percentage = percentage;
        this.sliceColor = sliceColor;
    }

    public String getLabel() {
        return label;
    }

    public double getPercentage() {
        return percentage;
    }

    public int getSliceColor() {
        return sliceColor;
    }
}
