/*
 * Row of square indicator dots built by setDotCount, with the selected one moved by
 * setCurrentIndex. Each dot is a plain View with a selector background, so selection state alone
 * changes its look.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;

public class DotView extends LinearLayout {

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDotCount(int dotCount) {
        // Clears the old dots first, so calling again with a new count replaces the row rather
        // than appending to it.
        removeAllViews();
        // A count of 0 or 1 leaves the row empty, so a single page shows no dots.
        if (dotCount > 1) {
            LinearLayout.LayoutParams dotStyle = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.px20),
                    getResources().getDimensionPixelSize(R.dimen.px20));
            for (int i = 0; i < dotCount; i++) {
                View view = new View(getContext());
                view.setBackgroundResource(R.drawable.dots_exam_report_selector);
                // Dots after the first are offset by a left margin equal to the dot size (both
                // px20).
                if (i > 0) {
                    dotStyle.leftMargin = getResources().getDimensionPixelSize(R.dimen.px20);
                }
                // Only the first dot starts out selected.
                view.setSelected(i == 0);
                addView(view, dotStyle);
            }
        }
    }

    /**
     * A position outside 0 to childCount - 1 leaves every dot unselected. With no dots, the call
     * does nothing.
     */
    public void setCurrentIndex(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
