/*
 * Adapter that shows each vacation pay item as one text cell with its name and price. bindView
 * picks one of three styles from the item itself: greyed out when bought, green border when
 * selected, plain otherwise. Selection and bought state are read from each item on every bind.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.VacationPayItemsInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private int selectedPosition = 0;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public ProductListAdapter(Context context,
                              ArrayList<VacationPayItemsInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public VacationPayItemsInfo getItemAt(int index) {
        if (items == null) {
            return null;
        }
        return items.size() > index ? items.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The caller's list is kept by reference; null counts as empty.
     */
    private ArrayList<VacationPayItemsInfo> items = null;

    public static class ViewHolder {
        TextView text;
        int position;
        boolean checked;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.vacation_pay_items, null);
            holder.text = (TextView) convertView.findViewById(R.id.txt_danke);
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, ViewHolder holder) {
        // The pattern always gives two decimals and at least one whole digit; for example, 19.9
        // becomes "19.90" and the cell reads the item name, a space, then "￥19.90".
        DecimalFormat df = new DecimalFormat("##0.00");
        String str = df.format(getItemAt(position).getCurPrice());
        holder.text.setText(getItemAt(position).getItemName() + " ￥" + str);
        // Bought is checked first, so a bought item shows the grey style even when it is also
        // selected.
        if (getItemAt(position).getIsbuy()) {
            holder.text.setBackgroundResource(R.drawable.bg_vacation_gridviewitem);
            holder.text.setTextColor(0xffdedede);
        } else if (getItemAt(position).isSelected()) {
            holder.text.setBackgroundResource(R.drawable.btn_green_border_pre);
            holder.text.setTextColor(0xff06c1ae);
        } else {
            holder.text.setBackgroundResource(R.drawable.bg_vacation_gridviewitem);
            holder.text.setTextColor(0xff666666);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
