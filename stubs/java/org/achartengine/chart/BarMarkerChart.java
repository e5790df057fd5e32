/*
 * Stand-in for org.achartengine.chart.BarMarkerChart: a BarChart whose bars carry a marker: the
 * point's bitmap above the bar's value, with the point's text written over the bitmap.
 */
package org.achartengine.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarMarkerChart extends BarChart {

    public BarMarkerChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer, type);
    }

    @Override
    protected void drawBar(Canvas canvas, XYSeries series, int k, RectF bar, XYSeriesRenderer r) {
        super.drawBar(canvas, series, k, bar, r);
        float bottom = bar.top - r.getOffY();
        if (r.isDisplayChartValues()) {
            paint.setTextSize(r.getChartValuesTextSize());
            bottom -= paint.getFontSpacing();
        }
        Bitmap marker = series.getMarker(k);
        float middle = bottom;
        if (marker != null) {
            canvas.drawBitmap(marker, bar.centerX() - marker.getWidth() / 2f, bottom - marker.getHeight(), null);
            middle = bottom - marker.getHeight() / 2f;
        }
        String text = series.getText(k);
        if (text != null) {
            paint.setColor(marker != null ? Color.WHITE : r.getColor());
            paint.setTextSize(r.getChartValuesTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, bar.centerX(), middle - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
