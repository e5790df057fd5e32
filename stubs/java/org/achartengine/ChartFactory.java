/*
 * Stand-in for org.achartengine.ChartFactory: makes the views of the chart types the app shows.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.BarMarkerChart;
import org.achartengine.chart.CubicLineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
                                                XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new GraphicalView(context, new BarChart(dataset, renderer, type));
    }

    /**
     * Bars with each point's marker bitmap and text above the bar.
     */
    public static GraphicalView getBarMarkerChartView(Context context, XYMultipleSeriesDataset dataset,
                                                      XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new GraphicalView(context, new BarMarkerChart(dataset, renderer, type));
    }

    /**
     * Lines curved by smoothness; 0 draws straight lines.
     */
    public static GraphicalView getCubeLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                     XYMultipleSeriesRenderer renderer, float smoothness) {
        return new GraphicalView(context, new CubicLineChart(dataset, renderer, smoothness));
    }
}
