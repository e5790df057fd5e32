/*
 * Stand-in for org.achartengine.chart.BarChart: bars of the series side by side at each x, from
 * the bottom of the plot up to the value, with the value written above when the series renderer
 * asks for it.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarChart extends XYChart {

    /**
     * This stub has only DEFAULT; the library also has STACKED.
     */
    public enum Type {
        /** The bars of the series stand side by side. */
        DEFAULT
    }

    protected final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
        this.type = type;
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        int count = dataset.getSeriesCount();
        if (count == 0) {
            return;
        }
        float unit = (float) (plot.width() / (maxX - minX));
        float barWidth = renderer.getBarWidth() > 0 ? renderer.getBarWidth()
                : (float) (unit / (count * (1 + renderer.getBarSpacing())));
        float base = toY(Math.max(minY, Math.min(0, maxY)));
        for (int s = 0; s < count; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer r = seriesRenderer(s);
            for (int k = 0; k < series.getItemCount(); k++) {
                double y = series.getY(k);
                if (!isDrawable(y)) {
                    continue;
                }
                float left = toX(series.getX(k)) - count * barWidth / 2 + s * barWidth;
                float top = Math.max(plot.top, toY(Math.min(maxY, y)));
                drawBar(canvas, series, k, new RectF(left, Math.min(top, base), left + barWidth, Math.max(top, base)), r);
            }
        }
    }

    /**
     * Draws point k of the series as the bar and, when asked for, its value above the bar.
     */
    protected void drawBar(Canvas canvas, XYSeries series, int k, RectF bar, XYSeriesRenderer r) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(r.getColor());
        canvas.drawRect(bar, paint);
        if (r.isDisplayChartValues()) {
            paint.setTextSize(r.getChartValuesTextSize());
            paint.setTextAlign(r.getChartValuesTextAlign());
            canvas.drawText(valueText(r, series.getY(k)), bar.centerX(), bar.top - r.getOffY() - paint.descent(), paint);
        }
    }
}
