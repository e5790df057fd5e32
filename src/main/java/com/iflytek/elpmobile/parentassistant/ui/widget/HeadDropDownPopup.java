/*
 * Full-screen dimmed popup, dropped below an anchor view, that lists string values and highlights
 * the current one. Callers first supply values through showWithItems or showWithValues, which
 * store them and build the list adapter, then call show or showSelected to open the window and
 * scroll to the matching row. Tapping the current row just closes the popup; tapping another row
 * reports its position to the listener and closes. Two HeadDropDownStyle objects decide how normal
 * and selected rows are drawn each time a row is bound.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

import java.util.ArrayList;
import java.util.List;

public class HeadDropDownPopup<T extends HeadDropDownPopup.HeadDropDownItem>
        implements AdapterView.OnItemClickListener {

    /**
     * Visual settings applied to one row's TextView; each factory returns a fresh object, so
     * changing one leaves the others alone, and all of them leave paddingLeft at 0.
     */
    public static class HeadDropDownStyle {
        public int paddingLeft;

        public int textColor;
        public int textSize;
        public int gravity;
        public int backgroundColor;

        public static HeadDropDownStyle createDefault() {
            HeadDropDownStyle style = new HeadDropDownStyle();
            style.textColor = Color.parseColor("#666666");
            style.textSize = 14;
            style.gravity = Gravity.CENTER;
            style.backgroundColor = Color.parseColor("#f6f6f6");
            return style;
        }

        public static HeadDropDownStyle createMuted() {
            HeadDropDownStyle style = new HeadDropDownStyle();
            style.textColor = Color.parseColor("#999999");
            style.textSize = 14;
            style.gravity = Gravity.CENTER;
            style.backgroundColor = Color.parseColor("#222222");
            return style;
        }

        public static HeadDropDownStyle createSelected() {
            HeadDropDownStyle style = new HeadDropDownStyle();
            style.textColor = Color.WHITE;
            style.textSize = 14;
            style.gravity = Gravity.CENTER;
            style.backgroundColor = Color.parseColor("#06c1ae");
            return style;
        }

        public static HeadDropDownStyle createSelectedTranslucent() {
            HeadDropDownStyle style = new HeadDropDownStyle();
            style.textColor = Color.WHITE;
            style.textSize = 14;
            style.gravity = Gravity.CENTER;
            // Alpha 0x80 makes this selected background about half transparent.
            style.backgroundColor = Color.parseColor("#8006c1ae");
            return style;
        }
    }

    /**
     * Items supply the string used as their row text and matched against the selected value.
     */
    public interface HeadDropDownItem {

        public String getPopValue();
    }

    /**
     * Built once by initPopup in the constructor and reused for every show.
     */
    private PopupWindow popupWindow = null;
    private Context context;
    //未选中的文本
    private HeadDropDownStyle normalStyle;
    //选中的文本
    private HeadDropDownStyle selectedStyle;
    private ListView listView;
    /**
     * Replaced by reference in showWithValues, so the rows read the caller's own list.
     */
    private List<String> items = new ArrayList<String>();
    /**
     * Row last shown or tapped; onItemClick compares each tap against it.
     */
    private int selectedIndex = 0;
    /**
     * Decides which row is drawn with selectedStyle and which row show scrolls to.
     */
    private String selectedValue;
    private ViewGroup contentView;
    private View anchorView;
    private OnHeadDropDownItemClickListener itemClickListener;
    /**
     * Null until a non-empty list has been supplied; show reads it without a check.
     */
    private HeadDropDownAdapter adapter;


    /**
     * Default and selected styles are set before the window is built; no rows exist until values
     * are supplied.
     */
    public HeadDropDownPopup(Context context, View anchorView) {
        normalStyle = HeadDropDownStyle.createDefault();
        selectedStyle = HeadDropDownStyle.createSelected();
        this.context = context;
        this.anchorView = anchorView;
        initPopup();
    }


    private void initPopup() {
        popupWindow = new PopupWindow(context);

        contentView =
                (ViewGroup) View.inflate(context, R.layout.head_drop_down_pop_window, null);
        popupWindow.setContentView(contentView);
        popupWindow
                .setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        // Both -1 values equal MATCH_PARENT, so the window fills the space it is given and the
        // translucent background dims it.
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-1);
        popupWindow.setAnimationStyle(R.style.sel_popupwindow_animation);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // A tap on the root layout, rather than on a list row, closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * selectedItem must be non-null; each item contributes its getPopValue text in order, so row i
     * shows item i.
     */
    public void showWithItems(List<T> items, HeadDropDownItem selectedItem) {
        List<String> values = new ArrayList<String>();
        for (T item : items) {
            values.add(item.getPopValue());
        }
        showWithValues(values, selectedItem.getPopValue());
    }

    /**
     * Only stores the values and rebuilds the adapter; the window itself opens in show.
     */
    public void showWithValues(List<String> items, String selectedValue) {
        this.selectedValue = selectedValue;
        this.items = items;
        initListView();
    }


    // 初始化列表
    private void initListView() {

        // An empty list returns early, keeping any earlier adapter and rows as they were.
        if (items.size() <= 0) {
            return;
        }

        listView = (ListView) contentView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        adapter = new HeadDropDownAdapter();
        listView.setAdapter(adapter);
        // Scrolls to the selected row, or to row 0 when nothing matches.
        listView.setSelection(adapter.getSelectedPosition());

    }


    /**
     * 显示popupWindow
     */
    public void showSelected(HeadDropDownItem selectedItem) {
        show(selectedItem.getPopValue());
    }

    //以anchorView为基准，在下方显示popupWindow
    public void show(String selectedValue) {
        // The new value is stored even when the popup is already open, but only a closed popup is
        // shown and scrolled. An earlier non-empty showWithValues or showWithItems is required,
        // because adapter and listView are read here.
        this.selectedValue = selectedValue;
        if (popupWindow != null && !popupWindow.isShowing()) {
            // The y offset of -12 pulls the window 12 pixels up over the anchor's bottom edge.
            popupWindow.showAsDropDown(anchorView, 0, -12);
            selectedIndex = adapter.getSelectedPosition();
            listView.setSelection(selectedIndex);
        }
    }


    public void setOnHeadDropDownItemClickListener(OnHeadDropDownItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // 关闭弹出
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on another row moves selectedIndex but not selectedValue, so the highlight stays
        // on the old row until the next show with a new value. With no listener set, the index
        // changes and the popup stays open.
        if (selectedIndex == position) {
            dismiss();
        } else {
            selectedIndex = position;
            if(itemClickListener != null) {
                itemClickListener.onHeadDropDownItemClick(selectedIndex);
                dismiss();
            }
        }
    }

    public void setNormalStyle(HeadDropDownStyle normalStyle) {
        this.normalStyle = normalStyle;
    }

    public void setSelectedStyle(HeadDropDownStyle selectedStyle) {
        this.selectedStyle = selectedStyle;
    }

    public interface OnHeadDropDownItemClickListener {
        public void onHeadDropDownItemClick(int selectedPosition);
    }


    /**
     * Reads the outer items, selectedValue and styles directly, so each row reflects their values
     * at the moment it is bound.
     */
    private class HeadDropDownAdapter extends BaseAdapter {
        /**
         * Shared by all rows: getView points it at the row being built, and bindItem styles
         * whatever it points at, so bindItem must run right after that assignment.
         */
        private ItemViewHolder holder;

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public String getItemText(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks are handled by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row and stores its TextView in the tag on first use; recycled rows reuse
            // that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.head_drop_down_list_item, parent, false);
                holder = new ItemViewHolder();
                holder.textView = (TextView) convertView
                        .findViewById(R.id.head_drop_down_list_item_text);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            bindItem(position);
            return convertView;
        }

        private void bindItem(int i) {
            TextView textView = holder.textView;
            String value = getItemText(i);
            textView.setText(value);
            HeadDropDownStyle style;
            if (selectedValue == value) {
                style = selectedStyle;
            } else {
                style = normalStyle;
            }
            // The chosen style sets every visual attribute, so a custom style needs all of its
            // fields set.
            textView.setBackgroundColor(style.backgroundColor);
            textView.setTextColor(style.textColor);
            // A bare number in setTextSize is read as scaled sp, so 14 means 14sp.
            textView.setTextSize(style.textSize);
            textView.setGravity(style.gravity);
            textView.setPadding(style.paddingLeft, 0, 0, 0);
        }

        public int getSelectedPosition() {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) == selectedValue) {
                    return i;
                }
            }
            // No match gives 0, so the first row is the default scroll target.
            return 0;
        }
    }


    private class ItemViewHolder {
        TextView textView;
    }
}
