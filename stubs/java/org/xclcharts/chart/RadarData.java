/*
 * Stand-in for org.xclcharts.chart.RadarData: one series of a radar chart, a value per category.
 */
package org.xclcharts.chart;

import org.xclcharts.renderer.XEnum;

import java.util.List;

public class RadarData {

    private final String key;
    private final List<Double> linePoint;
    private final int color;
    private final XEnum.DataAreaStyle areaStyle;
    private XEnum.LineStyle lineStyle = XEnum.LineStyle.SOLID;
    private boolean labelVisible = true;
    private final PlotLine plotLine = new PlotLine();

    public RadarData(String key, List<Double> linePoint, int color, XEnum.DataAreaStyle areaStyle) {
        this.key = key;
        this.linePoint = linePoint;
        this.color = color;
        this.areaStyle = areaStyle;
    }

    /**
     * Style of the series' outline; without SOLID it is drawn dashed.
     */
    public void setLineStyle(XEnum.LineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }

    /**
     * Whether each value is written beside its point.
     */
    public void setLabelVisible(boolean visible) {
        labelVisible = visible;
    }

    public PlotLine getPlotLine() {
        return plotLine;
    }

    public List<Double> getLinePoint() {
        return linePoint;
    }

    String getKey() {
        return key;
    }

    int getColor() {
        return color;
    }

    XEnum.DataAreaStyle getAreaStyle() {
        return areaStyle;
    }

    XEnum.LineStyle getLineStyle() {
        return lineStyle;
    }

    boolean isLabelVisible() {
        return labelVisible;
    }

    /**
     * How the points of the series are marked.
     */
    public static class PlotLine {

        private XEnum.DotStyle dotStyle = null;

        public void setDotStyle(XEnum.DotStyle dotStyle) {
            this.dotStyle = dotStyle;
        }

        XEnum.DotStyle getDotStyle() {
            return dotStyle;
        }
    }
}
