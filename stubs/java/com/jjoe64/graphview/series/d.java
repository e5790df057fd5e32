/*
 * Stand-in for com.jjoe64.graphview.series.d, the app's shrunk copy of the graph library's data
 * point interface.
 */
package com.jjoe64.graphview.series;

public interface d {

    double getX();

    double getY();
}
