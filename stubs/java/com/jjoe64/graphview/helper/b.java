/*
 * Stand-in for com.jjoe64.graphview.helper.b, the app's shrunk copy of the graph library's static
 * labels formatter: fixed texts for the horizontal and the vertical labels of a GraphView.
 */
package com.jjoe64.graphview.helper;

import com.jjoe64.graphview.GraphView;

public class b {

    private final GraphView graph;
    private String[] horizontalLabels;
    private String[] verticalLabels;

    public b(GraphView graph) {
        this.graph = graph;
    }

    /**
     * Horizontal labels, from the lowest x to the highest.
     */
    public void a(String[] labels) {
        // Takes any count; StaticLabelsFormatter rejects fewer than two.
        horizontalLabels = labels;
        graph.invalidate();
    }

    /**
     * Vertical labels, from the lowest y to the highest.
     */
    public void b(String[] labels) {
        verticalLabels = labels;
        graph.invalidate();
    }

    public String[] getHorizontalLabels() {
        return horizontalLabels;
    }

    public String[] getVerticalLabels() {
        return verticalLabels;
    }
}
