/*
 * Stand-in for com.felipecsl.asymmetricgridview.library.model.AsymmetricItem: a grid cell with its
 * span. The app carried its own shrunk copy of the grid library, whose members the served 2.0.1
 * artifact lacks; these are the members the app calls.
 */
package com.felipecsl.asymmetricgridview.library.model;

import android.os.Parcelable;

public interface AsymmetricItem extends Parcelable {

    /**
     * Columns (grid units) the item spans.
     */
    int a();

    /**
     * Rows the item spans.
     */
    int b();
}
