/*
 * Stand-in for com.jjoe64.graphview.GridLabelRenderer: draws the grid, the background stripes, the
 * axis lines and the labels of a GraphView. The labels are the static ones of the formatter
 * (helper.b): vertical labels spread evenly from the lowest to the highest y, horizontal labels
 * from the lowest to the highest x. One-letter members as the app calls them.
 */
package com.jjoe64.graphview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jjoe64.graphview.helper.b;

import java.util.ArrayList;
import java.util.List;

public class GridLabelRenderer {

    public enum GridStyle {
        /** Lines across the plot at each vertical label. */
        HORIZONTAL,
        NONE
    }

    public enum BackgroundStyle {
        /** Every second band between two vertical labels is filled with the stripe colour. */
        HORIZONAL_STRIPED
    }

    private final GraphView graph;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GridStyle gridStyle = GridStyle.HORIZONTAL;
    private BackgroundStyle backgroundStyle = null;
    private int verticalLabelsColor = Color.DKGRAY;
    private int horizontalLabelsColor = Color.DKGRAY;
    private int gridColor = Color.LTGRAY;
    private int axisColor = Color.GRAY;
    private int stripeColor = 0xFFF5F5F5;
    private float verticalTextSize;
    private float horizontalTextSize;
    private float labelsSpace;
    private Integer verticalLabelsWidth = null;
    private Integer horizontalLabelsHeight = null;
    private Integer horizontalLabelChars = null;
    private b formatter = null;

    GridLabelRenderer(GraphView graph) {
        this.graph = graph;
        float density = graph.getResources().getDisplayMetrics().density;
        verticalTextSize = 12 * density;
        horizontalTextSize = 12 * density;
        labelsSpace = 4 * density;
    }

    public void a(GridStyle gridStyle) {
        this.gridStyle = gridStyle;
    }

    public void a(BackgroundStyle backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
    }

    /**
     * Colour of the vertical (y) labels.
     */
    public void a(int color) {
        verticalLabelsColor = color;
    }

    /**
     * Colour of the horizontal (x) labels.
     */
    public void b(int color) {
        horizontalLabelsColor = color;
    }

    /**
     * Colour of the grid lines.
     */
    public void d(int color) {
        gridColor = color;
    }

    /**
     * Colour of the axis lines.
     */
    public void e(int color) {
        axisColor = color;
    }

    /**
     * Colour of the background stripes.
     */
    public void g(int color) {
        stripeColor = color;
    }

    /**
     * Text size in pixels of the vertical labels.
     */
    public void d(float textSize) {
        verticalTextSize = textSize;
    }

    /**
     * Text size in pixels of the horizontal labels.
     */
    public void e(float textSize) {
        horizontalTextSize = textSize;
    }

    /**
     * Space in pixels between the labels and the plot.
     */
    public void f(float space) {
        labelsSpace = space;
    }

    /**
     * Fixed width in pixels of the vertical labels column; null measures the labels.
     */
    public void a(Integer width) {
        verticalLabelsWidth = width;
    }

    /**
     * Fixed height in pixels of the horizontal labels row; null measures the labels.
     */
    public void b(Integer height) {
        horizontalLabelsHeight = height;
    }

    /**
     * Horizontal labels longer than this many characters break into lines.
     */
    public void c(Integer chars) {
        horizontalLabelChars = chars;
    }

    public void a(b formatter) {
        this.formatter = formatter;
    }

    /**
     * Measures the labels again and redraws the graph.
     */
    public void b() {
        graph.requestLayout();
        graph.invalidate();
    }

    float getVerticalTextSize() {
        return verticalTextSize;
    }

    float getLabelsSpace() {
        return labelsSpace;
    }

    float getVerticalLabelsWidth() {
        if (verticalLabelsWidth != null) {
            return verticalLabelsWidth;
        }
        paint.setTextSize(verticalTextSize);
        float width = 0;
        for (String label : verticalLabels()) {
            width = Math.max(width, paint.measureText(label));
        }
        return width;
    }

    float getHorizontalLabelsHeight() {
        if (horizontalLabelsHeight != null) {
            return horizontalLabelsHeight;
        }
        int lines = 0;
        for (String label : horizontalLabels()) {
            lines = Math.max(lines, lines(label).size());
        }
        paint.setTextSize(horizontalTextSize);
        return lines * paint.getFontSpacing();
    }

    void drawBackground(Canvas canvas) {
        RectF plot = graph.getPlotArea();
        List<Float> ys = verticalLabelPositions();
        if (backgroundStyle == BackgroundStyle.HORIZONAL_STRIPED) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(stripeColor);
            for (int i = 0; i + 1 < ys.size(); i += 2) {
                canvas.drawRect(plot.left, ys.get(i + 1), plot.right, ys.get(i), paint);
            }
        }
        paint.setStrokeWidth(1);
        if (gridStyle == GridStyle.HORIZONTAL) {
            paint.setColor(gridColor);
            for (float y : ys) {
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
        }
        if (graph.isDrawAxes()) {
            paint.setColor(axisColor);
            paint.setStrokeWidth(2);
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        }
    }

    void drawLabels(Canvas canvas) {
        RectF plot = graph.getPlotArea();
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(verticalLabelsColor);
        paint.setTextSize(verticalTextSize);
        paint.setTextAlign(Paint.Align.RIGHT);
        String[] vertical = verticalLabels();
        List<Float> ys = verticalLabelPositions();
        for (int i = 0; i < vertical.length; i++) {
            canvas.drawText(vertical[i], plot.left - labelsSpace, ys.get(i) + verticalTextSize / 3, paint);
        }

        paint.setColor(horizontalLabelsColor);
        paint.setTextSize(horizontalTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        String[] horizontal = horizontalLabels();
        double minX = graph.getMinX();
        double maxX = graph.getMaxX();
        for (int i = 0; i < horizontal.length; i++) {
            double x = horizontal.length == 1 ? minX : minX + i * (maxX - minX) / (horizontal.length - 1);
            float baseline = plot.bottom + labelsSpace - paint.ascent();
            for (String line : lines(horizontal[i])) {
                canvas.drawText(line, graph.toScreenX(x), baseline, paint);
                baseline += paint.getFontSpacing();
            }
        }
    }

    private List<Float> verticalLabelPositions() {
        String[] labels = verticalLabels();
        List<Float> ys = new ArrayList<Float>();
        double minY = graph.getMinY();
        double maxY = graph.getMaxY();
        for (int i = 0; i < labels.length; i++) {
            double y = labels.length == 1 ? minY : minY + i * (maxY - minY) / (labels.length - 1);
            ys.add(graph.toScreenY(y));
        }
        return ys;
    }

    private List<String> lines(String label) {
        List<String> lines = new ArrayList<String>();
        for (String part : label.split("\n")) {
            int chars = horizontalLabelChars != null && horizontalLabelChars > 0 ? horizontalLabelChars : part.length();
            for (int start = 0; start < part.length(); start += chars) {
                lines.add(part.substring(start, Math.min(part.length(), start + chars)));
            }
        }
        return lines;
    }

    private String[] verticalLabels() {
        // Without a formatter no labels are drawn here; GraphView's renderer defaults to a
        // formatter that prints the numbers.
        return formatter == null || formatter.getVerticalLabels() == null ? new String[0] : formatter.getVerticalLabels();
    }

    private String[] horizontalLabels() {
        return formatter == null || formatter.getHorizontalLabels() == null ? new String[0] : formatter.getHorizontalLabels();
    }
}
