/*
 * Stand-in for org.achartengine.model.XYSeries: the points of one series. A point may carry a text
 * and a marker bitmap, which the charts draw with it.
 */
package org.achartengine.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

    private final String title;
    private final List<double[]> points = new ArrayList<double[]>();
    private final List<String> texts = new ArrayList<String>();
    private final List<Bitmap> markers = new ArrayList<Bitmap>();

    public XYSeries(String title) {
        this.title = title;
    }

    public void add(double x, double y) {
        add(x, y, null, null);
    }

    /**
     * A point with its text and marker; either may be null.
     */
    public void add(double x, double y, String text, Bitmap marker) {
        points.add(new double[]{x, y});
        texts.add(text);
        markers.add(marker);
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }

    public String getText(int index) {
        return texts.get(index);
    }

    public Bitmap getMarker(int index) {
        return markers.get(index);
    }
}
