/*
 * Lists school names and highlights the row at selectedPosition. setSelectedPosition stores the
 * choice and calls notifyDataSetChanged, so the list asks getView again and bindView recolors
 * every visible row. Rows are inflated only when none is recycled, and their name view is cached
 * in a tagged holder.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VacationSchoolInfo;

import java.util.ArrayList;
import java.util.List;

public class VacationSchoolAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<VacationSchoolInfo> items = new ArrayList<VacationSchoolInfo>();
    private Context context;
    /**
     * Starting at 0 highlights the first row before any selection is made.
     */
    private int selectedPosition = 0;// 选中的位置

    public VacationSchoolAdapter(Context context, List<VacationSchoolInfo> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Without this call, visible rows would keep the old highlight until they are rebound.
        notifyDataSetChanged();
    }

    /**
     * 定义对象保存所有的View 对于不经常变化的视图也是一种优化
     */
    public static class VacationSchoolViewHolder {
        //名字
        TextView nameView;
        int position;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        VacationSchoolViewHolder holder;
        if (convertView == null) {
            /*
             *  通过LayoutInflater 解析xml 取得View对象
             */
            holder = new VacationSchoolViewHolder();
            convertView = inflater.inflate(R.layout.vacation_schoolinfo_item, null);
            /*
             * 利用findViewById来找到View中特定id的控件，为TextView并赋值
             */
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_school_name);
            // 记录下当前行Item的位置编号
            holder.position = position;

            /************************
             * 将设置好属性的View链接起来
             * 其他页面可以通过view.getTag取得以上设置的所有对象
             ***************************/
            convertView.setTag(holder);

        } else {//未变化
            holder = (VacationSchoolViewHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, VacationSchoolViewHolder holder) {
        VacationSchoolInfo item = (VacationSchoolInfo) getItem(position);
        holder.nameView.setText(item.getSchoolName());
        // Both branches set background and text color, because a recycled view may still carry the
        // colors of the row it showed before. The colors are opaque ARGB values.
        if (selectedPosition == position) {
            holder.nameView.setBackgroundColor(0xffe2ffff);
            holder.nameView.setTextColor(0xff00b9bb);
        } else {
            holder.nameView.setBackgroundColor(0xffffffff);
            holder.nameView.setTextColor(0xff666666);
        }

    }
}
