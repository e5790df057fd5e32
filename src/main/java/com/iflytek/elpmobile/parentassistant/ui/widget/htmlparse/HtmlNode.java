/*
 * Holds the rows of one collected outer table in document order, filled in by
 * HtmlToSpannedConverter.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse;

import java.util.ArrayList;

/**
 * html 中的表格节点：按出现顺序保存各行
 */
public class HtmlNode {

    private final ArrayList<HtmlTableRow> rows = new ArrayList<HtmlTableRow>();

    public ArrayList<HtmlTableRow> getRows() {
        return rows;
    }
}
