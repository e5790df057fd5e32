/*
 * Lists text choices with a single highlighted entry. Each row shows one string from items, and
 * the row at selectedPosition gets the selected icon, a teal background and white text, while the
 * other rows get the unselected look. getView reuses rows through a tagged holder and leaves the
 * binding to bindView.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;

public class DiaryModelAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private String[] items;
    private int selectedPosition = 0;

    public DiaryModelAdapter(Context context, String[] items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array is treated as empty.
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    public String getItemText(int position) {
        // Returns null instead of throwing when the array is null or the position is past its end.
        return items != null && items.length > position ? items[position]
                : null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryModelViewHolder holder;
        if (convertView == null) {

            holder = new DiaryModelViewHolder();

            convertView = inflater.inflate(R.layout.diary_model_item, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_selecticon);
            // Set only when the row is first inflated, so on a recycled row it keeps the position
            // the row was created for.
            holder.position = position;

            convertView.setTag(holder);

        } else {
            holder = (DiaryModelViewHolder) convertView.getTag();
        }

        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, DiaryModelViewHolder holder) {

        holder.contentText.setText(getItemText(position));

        // Both branches set the icon, background and text color, so a recycled row never keeps the
        // previous row's selection look.
        if (selectedPosition == position) {
            holder.selectIcon.setBackgroundResource(R.drawable.p_icon_selected);
            holder.contentText.setBackgroundColor(0xFF00B9BB);
            holder.contentText.setTextColor(0xFFFFFFFF);

        } else {
            holder.selectIcon
                    .setBackgroundResource(R.drawable.p_icon_unselected);
            holder.contentText.setBackgroundColor(0xffffffff);
            holder.contentText.setTextColor(0xFF4F5F6F);
        }

    }

    /**
     * Only stores the index. The highlight moves when the list next calls getView, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public static class DiaryModelViewHolder {
        TextView contentText;
        int position;
        ImageView selectIcon;
    }
}
