/*
 * Holds one table row's cells in document order; the converter appends each cell when its tag
 * opens.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse;

import java.util.ArrayList;

/**
 * 表格中的一行：按出现顺序保存各单元格
 */
public class HtmlTableRow {

    private final ArrayList<HtmlTableCell> cells = new ArrayList<HtmlTableCell>();

    public ArrayList<HtmlTableCell> getCells() {
        return cells;
    }
}
