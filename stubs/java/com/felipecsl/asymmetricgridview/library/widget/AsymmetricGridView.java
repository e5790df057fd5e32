/*
 * Stand-in for com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView: a list whose
 * rows hold cells of different widths (AsymmetricItem spans), laid out by
 * AsymmetricGridViewAdapter. The app carried its own shrunk copy of the grid library, whose
 * members the served 2.0.1 artifact lacks; these are the members the app calls, drawn plainly:
 * column dividers and left/right borders between the cells, row dividers as the list's divider.
 */
package com.felipecsl.asymmetricgridview.library.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AsymmetricGridView extends ListView {

    private int defaultColumnCount = 1;
    private int columnCount = 0;
    private int columnWidth = 0;
    private int defaultRowHeight = 0;
    private int rowHeight = 0;
    private int itemSpacing = 0;
    private int dividerWidth = 1;
    private Drawable columnDivider;
    private Drawable border;
    private boolean allowReordering = false;
    private boolean debugging = false;

    public AsymmetricGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ListView's constructor hands the theme's row divider to setDivider, which here means the
        // column divider.
        columnDivider = null;
    }

    /**
     * Columns used when neither setColumnCount nor setColumnWidth was called.
     */
    public void b(int count) {
        defaultColumnCount = Math.max(1, count);
    }

    /**
     * Width in pixels of the column dividers and borders.
     */
    public void c(int width) {
        dividerWidth = width;
    }

    /**
     * Row height in pixels used when setRowHeight was not called.
     */
    public void f(int height) {
        defaultRowHeight = height;
    }

    /**
     * When true, a later item that fits the space left in a row moves up into it.
     */
    public void a(boolean allowReordering) {
        this.allowReordering = allowReordering;
    }

    /**
     * When true, the rows are written to the log whenever they are laid out.
     */
    public void b(boolean debugging) {
        this.debugging = debugging;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public int getRowHeight() {
        return rowHeight > 0 ? rowHeight : defaultRowHeight;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * Columns of a row: the count set, or as many columns of the set width as fit, or the default.
     */
    public int getColumnCount() {
        if (columnCount > 0) {
            return columnCount;
        }
        if (columnWidth > 0) {
            int gap = getGapWidth();
            return Math.max(1, (getAvailableWidth() - 2 * getBorderWidth() + gap) / (columnWidth + gap));
        }
        return defaultColumnCount;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    public int getColumnWidth() {
        return columnWidth > 0 ? columnWidth : (int) getUnitWidth();
    }

    /**
     * Width of one column; an item spanning n columns is n units plus the n - 1 gaps between.
     */
    public float getUnitWidth() {
        if (columnWidth > 0) {
            return columnWidth;
        }
        int count = getColumnCount();
        return (getAvailableWidth() - 2 * getBorderWidth() - (count - 1) * getGapWidth()) / (float) count;
    }

    /**
     * Space in pixels between two items of a row.
     */
    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    /**
     * Sets the divider drawn between the columns of a row.
     */
    @Override
    public void setDivider(Drawable divider) {
        // Unlike ListView, whose setDivider sets the divider between rows, this one sets the
        // column divider. Rows take theirs from setHorizontalDividerResource.
        columnDivider = divider;
    }

    public void setVerticalDividerResource(int resId) {
        columnDivider = getResources().getDrawable(resId);
    }

    /**
     * Sets the divider drawn between rows.
     */
    public void setHorizontalDividerResource(int resId) {
        super.setDivider(getResources().getDrawable(resId));
    }

    /**
     * Sets the border drawn at the left and right of every row.
     */
    public void setBorderResource(int resId) {
        border = getResources().getDrawable(resId);
    }

    Drawable getColumnDivider() {
        return columnDivider;
    }

    Drawable getBorder() {
        return border;
    }

    int getItemSpacing() {
        return itemSpacing;
    }

    int getDividerWidth() {
        return dividerWidth;
    }

    boolean isAllowReordering() {
        return allowReordering;
    }

    boolean isDebugging() {
        return debugging;
    }

    int getBorderWidth() {
        return border != null ? dividerWidth : 0;
    }

    /**
     * Space between two items: the spacing plus a column divider when one is set.
     */
    int getGapWidth() {
        return itemSpacing + (columnDivider != null ? dividerWidth : 0);
    }

    private int getAvailableWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return width - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final ListAdapter adapter = getAdapter();
        if (w != oldw && adapter instanceof AsymmetricGridViewAdapter) {
            // The column count may follow the width; rows are laid out again after this layout.
            post(new Runnable() {
                @Override
                public void run() {
                    ((AsymmetricGridViewAdapter) adapter).recalculateRows();
                }
            });
        }
    }
}
