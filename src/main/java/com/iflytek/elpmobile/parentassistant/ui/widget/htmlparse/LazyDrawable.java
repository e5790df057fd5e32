/*
 * Lays out an HTML table as a grid of cell views and renders it into a Drawable. Construction
 * adjusts each cell's column for row and column spans, then adds one HtmlTableCellView per cell in
 * row order; toDrawable measures, lays out and captures the grid as a bitmap.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;

public class LazyDrawable extends GridLayout {

    private int screenWidth = 720;
    private int screenHeight = 1280;

    /**
     * Node whose rows and cells fill the grid; null leaves the grid empty.
     */
    private HtmlNode rows;

    public LazyDrawable(Context context, HtmlNode container) {
        super(context);
        this.rows = container;
        initLayout();
    }

    private void initLayout() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        scaleDimension(0);
        if(this.rows != null) {
            addCells();
        }
    }

    /**
     * 添加行的内容
     */
    private void addCells() {
        adjustSpanSizes();

        for(int i = 0; i < this.rows.getRows().size(); i++) {
            for(HtmlTableCell c : this.rows.getRows().get(i).getCells()) {
                this.addView(new HtmlTableCellView(getContext(), c));
            }
        }
    }

    /**
     * Two passes: column spans within each row first, then row spans pushing cells in the rows
     * below.
     */
    private void adjustSpanSizes() {
        ArrayList<HtmlTableRow> rows = this.rows.getRows();

        for(int i = 0; i < rows.size(); i++) {
            ArrayList<HtmlTableCell> cells = rows.get(i).getCells();
            this.shiftRowCells(cells, 0, cells.size(), 0);
        }

        for(int i = 0; i < rows.size(); i++) {
            ArrayList<HtmlTableCell> cells = rows.get(i).getCells();
            for(int j = 0; j < cells.size(); j++) {
                HtmlTableCell cell = cells.get(j);
                int rowSpan = cell.getRowSpan();

                if(rowSpan > 1) {
                    if(i + 1 < rows.size()) {
                        // Cells in the spanned rows below at or right of this column move right by
                        // colSpan - 1 when colSpan exceeds 1, else by 1; a cell in column 0
                        // spanning two rows moves every cell of the next row right by one.
                        int colSpan = cell.getColSpan() > 1 ? cell.getColSpan() - 1 : 1;
                        this.shiftSpanCells(i + 1, i + rowSpan, cell.getColumn(), colSpan);
                    }
                }
            }
        }
    }

    /**
     * Adds shift to each cell's column; after a cell spanning several columns, a recursive call
     * shifts the rest by colSpan - 1 and the loop stops. Example: columns 0, 1, 2 with the first
     * cell spanning three become 0, 3, 4.
     */
    private void shiftRowCells(ArrayList<HtmlTableCell> cells, int start, int end, int shift) {
        for(int i = start; i < end; i++) {
            HtmlTableCell cell = cells.get(i);
            cell.setColumn(cell.getColumn() + shift);

            int colSpan = cell.getColSpan();
            if(colSpan > 1) {
                if(i + 1 < end) {
                    this.shiftRowCells(cells, i + 1, end, colSpan - 1);
                    break;
                }
            }
        }
    }

    private void shiftSpanCells(int beginRow, int endRow, int beginCol, int shiftColSize) {
        // endRow is clamped to the row count, so a span past the table's end stops at its last
        // row.
        if(endRow > this.rows.getRows().size()) {
            endRow = this.rows.getRows().size();
        }

        for(int i = beginRow; i < endRow; i++) {
            for(HtmlTableCell cell : this.rows.getRows().get(i).getCells()) {
                if(cell.getColumn() >= beginCol) {
                    cell.setColumn(cell.getColumn() + shiftColSize);
                }
            }
        }
    }

    public Drawable toDrawable(int width) {
        // Unspecified specs let the grid take its natural size, which then becomes its layout.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        this.measure(widthSpec, heightSpec);
        this.layout(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());

        this.buildDrawingCache();
        Bitmap b = this.getDrawingCache();
        // If the drawing cache yields no bitmap, the view is drawn into a new ARGB_8888 bitmap of
        // its measured size.
        if (b == null) {
            b = drawViewToBitmap(this);
        }

        Drawable d = new BitmapDrawable(getResources(), b);
        // Bounds shrink proportionally when wider than width: 900x300 with width 600 gives
        // 600x200; a width of 0 keeps the natural size.
        if (d.getIntrinsicWidth() > width && width != 0) {
            float ratio = (float) width / d.getIntrinsicWidth();
            d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * ratio), (int) (d.getIntrinsicHeight() * ratio));
        } else {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }

        return d;
    }

    public Bitmap drawViewToBitmap(View view) {
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * Averages the screen's width and height ratios to a 720x1280 reference.
     */
    private int scaleDimension(float value) {
        return (int)(((float)screenWidth / 720 + (float)screenHeight / 1280) / 2 * value);
    }
}
