/*
 * Shows the selected item's text, with an optional drawn arrow on the right. setItems copies the
 * items and shows the first one. A click opens a modal ListPopupWindow anchored to the view over
 * the same list. Picking a row updates the text, dismisses the popup and then calls the listener.
 * No selected index is stored; only the displayed text changes.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.nicespinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示选中项的文字（toString），右侧有向下的箭头（颜色 arrowTint，hideArrow 时不显示）；
 * 点击弹出全部选项，选中后通知 OnItemSelectedListener。setSelectedIndex 只改变显示，不通知。
 */
public class NiceSpinner extends TextView implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final List<Object> items = new ArrayList<Object>();
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private ListPopupWindow popupWindow;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read once here and the TypedArray is recycled right after; the defaults
        // are a gray arrow, shown.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NiceSpinner);
        int arrowTint = a.getColor(R.styleable.NiceSpinner_arrowTint, Color.GRAY);
        boolean hideArrow = a.getBoolean(R.styleable.NiceSpinner_hideArrow, false);
        a.recycle();

        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setOnClickListener(this);
        if (!hideArrow) {
            // The arrow is a downward triangle in a 2-by-1 path, stretched to size by size/2
            // pixels; at density 2, size is 16, the bounds are 16x8 and the padding is 8px. Bounds
            // must be set here because setCompoundDrawables uses them as given.
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            Path path = new Path();
            path.moveTo(0, 0);
            path.lineTo(2, 0);
            path.lineTo(1, 1);
            path.close();
            ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 2, 1));
            arrow.getPaint().setColor(arrowTint);
            arrow.setBounds(0, 0, size, size / 2);
            setCompoundDrawables(null, null, arrow, null);
            setCompoundDrawablePadding(size / 2);
        }
    }

    /**
     * 设置选项并选中第一项
     */
    public <T> void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        // With an empty list, the previous text stays, since index 0 is then out of range.
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int index) {
        // Out-of-range indexes are ignored without error; the text is String.valueOf of the item,
        // so a null item shows 'null'.
        if (index >= 0 && index < items.size()) {
            setText(String.valueOf(items.get(index)));
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (items.isEmpty()) {
            return;
        }
        // A new popup is built on every click and stored so that onItemClick can dismiss it.
        popupWindow = new ListPopupWindow(getContext());
        popupWindow.setAnchorView(this);
        popupWindow.setModal(true);
        popupWindow.setAdapter(new ArrayAdapter<Object>(getContext(), R.layout.spinner_list_item, items));
        popupWindow.setOnItemClickListener(this);
        popupWindow.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent is the popup's list, not this spinner; position indexes items.
        setSelectedIndex(position);
        popupWindow.dismiss();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(parent, view, position, id);
        }
    }
}
