/*
 * Stand-in for org.xclcharts.renderer.XEnum: the chart library's style constants, those the app
 * uses.
 */
package org.xclcharts.renderer;

public class XEnum {

    /** How a radar data area is drawn. */
    public enum DataAreaStyle {
        /** Only the outline. */
        STROKE
    }

    public enum LineStyle {
        SOLID
    }

    /** Mark on a data point; without one a point is a filled dot. */
    public enum DotStyle {
        /** A hollow circle. */
        RING
    }

    /** Legend layout; without one the legend is a row above the plot. */
    public enum LegendType {
        /** One entry under the other, right of the plot. */
        COLUMN
    }

    /** Where a text of PlotAttrInfo stands, relative to the chart's centre. */
    public enum Location {
        TOP,
        BOTTOM
    }
}
