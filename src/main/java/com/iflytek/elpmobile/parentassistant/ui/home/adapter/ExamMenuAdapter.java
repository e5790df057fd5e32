/*
 * Supplies an AdapterView with one row per exam summary archive, each row showing only the exam
 * name. getView inflates item_report_examnation_menu once per new row and keeps its TextView in an
 * ExamMenuViewHolder stored as the row's tag, so reused rows skip the lookup. The adapter works on
 * the caller's list itself, so callers change that list and then call refresh to redraw.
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
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreDeatil;

import java.util.ArrayList;
import java.util.List;

public class ExamMenuAdapter extends BaseAdapter {

    private List<ScoreDeatil.UserExamSummaryArchive> examList
            = new ArrayList<ScoreDeatil.UserExamSummaryArchive>();

    private Context context;
    private LayoutInflater inflater;

    public ExamMenuAdapter(Context context, List<ScoreDeatil.UserExamSummaryArchive> examList) {
        // Keeps the caller's list by reference, not a copy; it must be non-null because getCount
        // and getItem read it directly.
        this.examList = examList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return examList.size();
    }

    @Override
    public Object getItem(int position) {
        return examList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the slot rather than the archive when the
        // list changes.
        return position;
    }

    public void refresh(int selectPosition){
        notifyDataSetChanged();
    }
    @SuppressLint("ResourceAsColor")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ScoreDeatil.UserExamSummaryArchive archive = (ScoreDeatil.UserExamSummaryArchive) getItem(position);
        ExamMenuViewHolder holder;
        if (convertView == null) {
            holder = new ExamMenuViewHolder();
            convertView = inflater.inflate(R.layout.item_report_examnation_menu, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_menu_name);
            convertView.setTag(holder);
        } else {
            holder = (ExamMenuViewHolder) convertView.getTag();
        }
        // A failure while setting the name is printed and swallowed, and the row is still
        // returned.
        try {
            holder.nameView.setText(archive.getExamName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public static class ExamMenuViewHolder {
        TextView nameView;
    }

}
