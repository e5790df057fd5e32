/*
 * Stacks clickable labels in a vertical column, draws each label's text one character per line,
 * and tracks which label is selected. A click reports the label's position to an
 * OnItemClickListener but does not select it; the selection changes only through setSelectedIndex.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

public class LabelGroupView extends LinearLayout implements View.OnClickListener {
    private int selectedIndex = -1;
    private AdapterView.OnItemClickListener itemClickListener;

    public LabelGroupView(Context context) {
        super(context);

        setOrientation(VERTICAL);
    }

    public void addLabel(String text, int index) {
        TextView textView = new TextView(getContext());
        textView.setText(toVerticalText(text));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.exam_label_nor);
        textView.setTextColor(Color.parseColor("#5acab6"));
        textView.setLineSpacing(-5, 1);
        textView.setOnClickListener(this);

        // The position is clamped to the child count, so any index past the end appends; index 9
        // with 3 labels inserts at 3.
        addView(textView, Math.min(index, getChildCount()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Inserts a line break between characters but not after the last one, so "ABC" becomes
     * "A\nB\nC".
     */
    private CharSequence toVerticalText(String text) {
        String verticalText = "";
        for (int i = 0; i < text.length(); i++) {
            verticalText += text.charAt(i);
            if (i != text.length() - 1) {
                verticalText += "\n";
            }
        }
        return verticalText;
    }

    public void setSelectedIndex(int index) {
        // Labels are restyled only when the index actually changes. -1, or any value outside the
        // child range, styles every label as unselected.
        if (selectedIndex != index) {
            selectedIndex = index;

            for (int i = 0; i < getChildCount(); i++) {
                // The cast holds because addLabel adds only TextViews.
                TextView textView = (TextView) getChildAt(i);
                textView.setBackgroundResource(i == index ? R.drawable.exam_label_select : R.drawable.exam_label_nor);
                textView.setTextColor(i == index ? Color.WHITE : Color.parseColor("#5acab6"));
            }
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int index = findLabelIndex(v);
        // A click on the label that is already selected is ignored. The callback receives a null
        // parent and an id of 0, so listeners must rely on the position alone.
        if (index != selectedIndex && itemClickListener != null) {
            itemClickListener.onItemClick(null, v, index, 0);
        }
    }

    private int findLabelIndex(View v) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == v) {
                return i;
            }
        }

        // Returns -1 when v is not a child of this group.
        return -1;
    }
}
