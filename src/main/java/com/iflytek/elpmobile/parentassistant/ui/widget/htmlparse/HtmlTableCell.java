/*
 * Records one table cell's grid position, its spans and its styled text. The converter creates the
 * cell with its row index and its position within the row, then writes the cell's text into
 * getText while the cell is open.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse;

import android.text.SpannableStringBuilder;

/**
 * 表格中的一个单元格：所在行、列，跨行数、跨列数和单元格内解析出的文本
 */
public class HtmlTableCell {

    private final int row;
    /**
     * This is the only position that can change after construction; when the converter builds a
     * cell, both spans are at least 1.
     */
    private int column;
    private final int rowSpan;
    private final int colSpan;
    private final SpannableStringBuilder text = new SpannableStringBuilder();

    /**
     * @param column 在本行中的序号，LazyDrawable 再按前面单元格的跨列、跨行把它右移
     */
    public HtmlTableCell(int row, int column, int rowSpan, int colSpan) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public int getColSpan() {
        return colSpan;
    }

    public SpannableStringBuilder getText() {
        return text;
    }
}
