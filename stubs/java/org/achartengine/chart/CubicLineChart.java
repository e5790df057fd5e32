/*
 * Stand-in for org.achartengine.chart.CubicLineChart: a line through each series' points, curved
 * by the smoothness (0 draws straight lines), with point marks, the values (or the points' texts)
 * written above the points and the points' marker bitmaps drawn centred on them.
 */
package org.achartengine.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class CubicLineChart extends XYChart {

    private final float smoothness;

    public CubicLineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, float smoothness) {
        super(dataset, renderer);
        this.smoothness = smoothness;
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        float radius = renderer.getPointSize();
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer r = seriesRenderer(s);

            Path path = new Path();
            float lastX = 0, lastY = 0;
            boolean started = false;
            for (int k = 0; k < series.getItemCount(); k++) {
                if (!isDrawable(series.getY(k))) {
                    continue;
                }
                float x = toX(series.getX(k));
                float y = toY(series.getY(k));
                if (!started) {
                    path.moveTo(x, y);
                    started = true;
                } else if (smoothness > 0) {
                    float reach = (x - lastX) * smoothness;
                    path.cubicTo(lastX + reach, lastY, x - reach, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r.getLineWidth());
            paint.setColor(r.getColor());
            canvas.drawPath(path, paint);

            for (int k = 0; k < series.getItemCount(); k++) {
                double value = series.getY(k);
                if (!isDrawable(value)) {
                    continue;
                }
                float x = toX(series.getX(k));
                float y = toY(value);
                if (r.getPointStyle() == PointStyle.CIRCLE) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(r.isFillPoints() ? r.getColor() : Color.WHITE);
                    canvas.drawCircle(x, y, radius, paint);
                    if (!r.isFillPoints()) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(r.getColor());
                        canvas.drawCircle(x, y, radius, paint);
                    }
                }
                // Per-point marker bitmaps come from this stub's XYSeries; AChartEngine's XYSeries
                // holds no bitmaps.
                Bitmap marker = series.getMarker(k);
                if (marker != null) {
                    canvas.drawBitmap(marker, x - marker.getWidth() / 2f, y - marker.getHeight() / 2f, null);
                }
                if (r.isDisplayChartValues()) {
                    String text = series.getText(k) != null ? series.getText(k) : valueText(r, value);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(r.getColor());
                    paint.setTextSize(r.getChartValuesTextSize());
                    paint.setTextAlign(r.getChartValuesTextAlign());
                    canvas.drawText(text, x, y - radius - r.getOffY(), paint);
                }
            }
        }
    }
}
