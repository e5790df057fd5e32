/*
 * Stand-in for org.achartengine.chart.XYChart: base of the XY charts, drawn plainly. It lays out the
 * plot inside the renderer's margins (and above the legend row), draws margins, axes, grid, labels,
 * titles and legend, and leaves the series to the chart type. Series are clipped to the plot's
 * width, so dragging (when x panning is on) scrolls through them.
 */
package org.achartengine.chart;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Locale;
import java.util.Map;

public abstract class XYChart {

    protected static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    protected final XYMultipleSeriesDataset dataset;
    protected final XYMultipleSeriesRenderer renderer;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF plot = new RectF();
    protected double minX, maxX, minY, maxY;
    private double panMinX = Double.NaN, panMaxX = Double.NaN;

    protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    /**
     * The chart fills the canvas from its origin with its own paint, whereas AChartEngine's draw
     * also takes x and y offsets and a Paint from the caller.
     */
    public void draw(Canvas canvas, int width, int height) {
        int[] margins = renderer.getMargins();
        float legendHeight = renderer.isShowLegend()
                ? (renderer.getLegendHeight() > 0 ? renderer.getLegendHeight() : renderer.getLegendTextSize() * 2) : 0;
        plot.set(margins[1], margins[0], width - margins[3], height - margins[2] - legendHeight);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        computeRanges();

        paint.setStyle(Paint.Style.FILL);
        if (Color.alpha(renderer.getMarginsColor()) > 0) {
            paint.setColor(renderer.getMarginsColor());
            canvas.drawRect(0, 0, width, plot.top, paint);
            canvas.drawRect(0, plot.bottom, width, height, paint);
            canvas.drawRect(0, plot.top, plot.left, plot.bottom, paint);
            canvas.drawRect(plot.right, plot.top, width, plot.bottom, paint);
        }
        drawYLabels(canvas);
        canvas.save();
        canvas.clipRect(plot.left, 0, plot.right, height);
        drawXLabels(canvas);
        drawSeries(canvas);
        canvas.restore();

        paint.setColor(renderer.getAxesColor());
        paint.setStrokeWidth(1);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        drawTitles(canvas, width, height, legendHeight);
        if (renderer.isShowLegend()) {
            drawLegend(canvas, height - legendHeight, legendHeight);
        }
    }

    /**
     * Draws the series inside the plot.
     */
    protected abstract void drawSeries(Canvas canvas);

    /**
     * Moves the shown x range by a drag of dx pixels, within the data and the range first shown.
     */
    public void panBy(float dx) {
        // Panning is bounded by the data and the range first shown; AChartEngine bounds it by the
        // renderer's pan limits, which this stub renderer does not offer.
        if (!renderer.isPanXEnabled() || plot.width() <= 0 || Double.isNaN(panMinX)) {
            return;
        }
        double span = maxX - minX;
        double newMin = minX - dx * span / plot.width();
        newMin = Math.max(panMinX, Math.min(panMaxX - span, newMin));
        renderer.setXAxisMin(newMin);
        renderer.setXAxisMax(newMin + span);
    }

    protected float toX(double x) {
        return (float) (plot.left + (x - minX) / (maxX - minX) * plot.width());
    }

    protected float toY(double y) {
        return (float) (plot.bottom - (y - minY) / (maxY - minY) * plot.height());
    }

    protected XYSeriesRenderer seriesRenderer(int index) {
        // A missing series renderer falls back to a default one here, keeping any colour present;
        // AChartEngine reads renderer i straight from its list and fails when it is absent.
        if (index < renderer.getSeriesRendererCount() && renderer.getSeriesRendererAt(index) instanceof XYSeriesRenderer) {
            return (XYSeriesRenderer) renderer.getSeriesRendererAt(index);
        }
        XYSeriesRenderer fallback = new XYSeriesRenderer();
        if (index < renderer.getSeriesRendererCount()) {
            fallback.setColor(renderer.getSeriesRendererAt(index).getColor());
        }
        return fallback;
    }

    protected static boolean isDrawable(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    /**
     * The value as written over a point or bar: whole numbers without decimals.
     */
    protected static String valueText(XYSeriesRenderer r, double value) {
        // Whole values lose their decimals and others keep one decimal in a US locale;
        // AChartEngine, with no format set, writes a value that is not whole in full.
        String text = value == Math.floor(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
        return r.isPercent() ? text + "%" : text;
    }

    private void computeRanges() {
        double dataMinX = Double.MAX_VALUE, dataMaxX = -Double.MAX_VALUE;
        double dataMinY = Double.MAX_VALUE, dataMaxY = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int k = 0; k < series.getItemCount(); k++) {
                dataMinX = Math.min(dataMinX, series.getX(k));
                dataMaxX = Math.max(dataMaxX, series.getX(k));
                if (isDrawable(series.getY(k))) {
                    dataMinY = Math.min(dataMinY, series.getY(k));
                    dataMaxY = Math.max(dataMaxY, series.getY(k));
                }
            }
        }
        if (dataMinX > dataMaxX) {
            dataMinX = 0;
            dataMaxX = 0;
        }
        if (dataMinY > dataMaxY) {
            dataMinY = 0;
            dataMaxY = 0;
        }
        minX = Double.isNaN(renderer.getXAxisMin()) ? dataMinX - 0.5 : renderer.getXAxisMin();
        maxX = Double.isNaN(renderer.getXAxisMax()) ? dataMaxX + 0.5 : renderer.getXAxisMax();
        minY = Double.isNaN(renderer.getYAxisMin()) ? Math.min(0, dataMinY) : renderer.getYAxisMin();
        maxY = Double.isNaN(renderer.getYAxisMax()) ? dataMaxY : renderer.getYAxisMax();
        if (maxX <= minX) {
            maxX = minX + 1;
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }
        if (Double.isNaN(panMinX)) {
            panMinX = Math.min(minX, dataMinX - 0.5);
            panMaxX = Math.max(maxX, dataMaxX + 0.5);
        }
    }

    private void drawXLabels(Canvas canvas) {
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setTextAlign(renderer.getXLabelsAlign());
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            drawXLabel(canvas, label.getKey(), label.getValue(), renderer.isShowCustomTextXGrid());
        }
        int count = renderer.getXLabels();
        for (int i = 0; i < count; i++) {
            double x = count == 1 ? minX : minX + i * (maxX - minX) / (count - 1);
            drawXLabel(canvas, x, valueText(new XYSeriesRenderer(), Math.round(x * 10) / 10.0), false);
        }
    }

    private void drawXLabel(Canvas canvas, double x, String text, boolean grid) {
        float px = toX(x);
        if (grid) {
            paint.setColor(renderer.getGridColor());
            canvas.drawLine(px, plot.top, px, plot.bottom, paint);
        }
        paint.setColor(renderer.getXLabelsColor());
        float baseline = plot.bottom + 4 * DENSITY - paint.ascent();
        for (String line : text.split("\n")) {
            canvas.drawText(line, px, baseline, paint);
            baseline += paint.getFontSpacing();
        }
    }

    private void drawYLabels(Canvas canvas) {
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setTextAlign(renderer.getYLabelsAlign());
        for (Map.Entry<Double, String> label : renderer.getYTextLabels().entrySet()) {
            drawYLabel(canvas, label.getKey(), label.getValue());
        }
        int count = renderer.getYLabels();
        for (int i = 0; i < count; i++) {
            double y = count == 1 ? minY : minY + i * (maxY - minY) / (count - 1);
            drawYLabel(canvas, y, valueText(new XYSeriesRenderer(), Math.round(y * 10) / 10.0));
        }
    }

    private void drawYLabel(Canvas canvas, double y, String text) {
        if (y < minY || y > maxY) {
            return;
        }
        float py = toY(y);
        if (renderer.isShowGridX()) {
            paint.setColor(renderer.getGridColor());
            canvas.drawLine(plot.left, py, plot.right, py, paint);
        }
        float x;
        if (paint.getTextAlign() == Paint.Align.RIGHT) {
            x = plot.left - 4 * DENSITY;
        } else if (paint.getTextAlign() == Paint.Align.LEFT) {
            x = 4 * DENSITY;
        } else {
            x = plot.left / 2;
        }
        paint.setColor(renderer.getYLabelsColor());
        canvas.drawText(text, x, py - (paint.ascent() + paint.descent()) / 2, paint);
    }

    private void drawTitles(Canvas canvas, int width, int height, float legendHeight) {
        paint.setColor(renderer.getLabelsColor());
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        if (renderer.getChartTitle() != null && renderer.getChartTitle().length() > 0) {
            canvas.drawText(renderer.getChartTitle(), width / 2f, -paint.ascent(), paint);
        }
        if (renderer.getXTitle() != null && renderer.getXTitle().length() > 0) {
            canvas.drawText(renderer.getXTitle(), plot.centerX(), height - legendHeight - paint.descent(), paint);
        }
        if (renderer.getYTitle() != null && renderer.getYTitle().length() > 0) {
            canvas.save();
            canvas.rotate(-90, -paint.ascent(), plot.centerY());
            canvas.drawText(renderer.getYTitle(), -paint.ascent(), plot.centerY(), paint);
            canvas.restore();
        }
    }

    private void drawLegend(Canvas canvas, float top, float legendHeight) {
        float size = renderer.getLegendTextSize();
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.LEFT);
        float x = plot.left;
        float middle = top + legendHeight / 2;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            String title = dataset.getSeriesAt(s).getTitle();
            paint.setColor(seriesRenderer(s).getColor());
            canvas.drawRect(x, middle - size / 2, x + size, middle + size / 2, paint);
            paint.setColor(renderer.getLabelsColor());
            canvas.drawText(title, x + size * 1.4f, middle - (paint.ascent() + paint.descent()) / 2, paint);
            x += size * 2.4f + paint.measureText(title);
        }
    }
}
