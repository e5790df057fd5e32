/*
 * Turns one HtmlTableCell into a centered, padded TextView on white with a one-pixel gray border,
 * placed in a GridLayout at the cell's row and column.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 显示一个单元格的文字，带细边框，按单元格的行、列和跨度放进 GridLayout
 */
public class HtmlTableCellView extends TextView {

    public HtmlTableCellView(Context context, HtmlTableCell cell) {
        super(context);
        setText(cell.getText());
        setTextColor(Color.BLACK);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setGravity(Gravity.CENTER);
        // 4dp converted to pixels; at density 2 this gives 8px on each side.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(1, Color.GRAY);
        setBackgroundDrawable(border);

        // 跨度至少为 1
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(cell.getRow(), Math.max(1, cell.getRowSpan()), GridLayout.FILL),
                GridLayout.spec(cell.getColumn(), Math.max(1, cell.getColSpan()), GridLayout.FILL));
        // FILL stretches the view over the full area of its spans, so a colspan of 2 covers the
        // width of two columns.
        setLayoutParams(params);
    }
}
