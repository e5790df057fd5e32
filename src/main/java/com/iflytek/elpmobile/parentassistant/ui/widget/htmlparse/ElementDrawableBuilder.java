/*
 * Checks that the table node has at least one row with a cell and, if it does, hands the rendering
 * to LazyDrawable with the given width.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 把表格节点画成一张图片，以便作为图片插入文本
 */
class ElementDrawableBuilder {

    private final Context context;
    private final HtmlNode node;

    ElementDrawableBuilder(Context context, HtmlNode node) {
        this.context = context;
        this.node = node;
    }

    /**
     * @param width 可显示的最大宽度，图片宽于它时等比缩小；0 表示不限
     * @return 表格图片，表格中没有单元格时为 null
     */
    Drawable buildDrawable(int width) {
        // A table with no rows, or with only empty rows, yields null, so callers must handle a
        // missing image.
        boolean hasCell = false;
        for (HtmlTableRow row : node.getRows()) {
            if (!row.getCells().isEmpty()) {
                hasCell = true;
                break;
            }
        }
        if (!hasCell) {
            return null;
        }
        return new LazyDrawable(context, node).toDrawable(width);
    }
}
