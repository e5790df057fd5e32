/*
 * Shows vacation paper packages in a grid, one cell per VacationPaperPackageInfo. Each cell has
 * the subject name in bold serif, a done/total count, a progress bar and a subject icon. getView
 * inflates a cell and tags a holder only when no view is recycled, and bindView then fills it
 * through getPackage on every call. getCount and getPackage accept a null list, giving zero and
 * null.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.home.model.VacationPaperPackageInfo;

import java.util.ArrayList;

public class VacationPaperAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int selectedPosition = 0;
    private Context context;
    private ArrayList<VacationPaperPackageInfo> packages = null;

    @Override
    public Object getItem(int position) {
        return getPackage(position);
    }

    public VacationPaperAdapter(Context context, ArrayList<VacationPaperPackageInfo> packages) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages != null ? packages.size() : 0;
    }

    public VacationPaperPackageInfo getPackage(int position) {
        // A position at or past the end gives null rather than an exception.
        return packages != null && packages.size() > position ? packages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    public static class VacationPaperViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView statusView;
        ProgressBar progressView;
        int position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VacationPaperViewHolder holder;
        if (convertView == null) {
            holder = new VacationPaperViewHolder();
            convertView = inflater.inflate(R.layout.vacation_gridview_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_paperpackage);
            holder.progressView = (ProgressBar) convertView.findViewById(R.id.pb_paperpackage);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_paperpackage);
            holder.statusView = (TextView) convertView.findViewById(R.id.txt_donestatus);
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (VacationPaperViewHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, VacationPaperViewHolder holder) {
        // bindView needs getPackage to return a package for this position, since it calls methods
        // on the result right away.
        int length = getPackage(position).getSubjectName().length();
        SpannableString spanString = new SpannableString(getPackage(position).getSubjectName());

        // Both spans cover the whole name, from 0 to length, and EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge from taking the style.
        spanString.setSpan(new TypefaceSpan("serif"), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.nameView.setText(spanString);
        // With 3 done of 8, the status reads 已完成3/8.
        holder.statusView.setText("已完成" + getPackage(position).getDoneCount() + "/" + getPackage(position).getAllCount());

        // Float division keeps the fraction from truncating to zero. 3 of 8 gives 0.375, times 100
        // is 37.5, and the cast gives 37. With a total of zero, 0/0 is NaN and the cast gives 0.
        int percent = (int) (((float) getPackage(position).getDoneCount() / (float) getPackage(position).getAllCount()) * 100);
        holder.progressView.setProgress(percent);

        // The subject code picks the icon background, and some subjects accept two codes such as
        // "01" and "01A". The checks are separate ifs, but the listed codes are all distinct, so
        // at most one matches.
        if (getPackage(position).getSubjectCode().equals("01") || getPackage(position).getSubjectCode().equals("01A")) {
            holder.iconView.setBackgroundResource(R.drawable.ic_vacation_yuwen);
        }
        if (getPackage(position).getSubjectCode().equals("02") || getPackage(position).getSubjectCode().equals("02A")) {
            holder.iconView.setBackgroundResource(R.drawable.ic_vacation_shuxue);
        }
        if (getPackage(position).getSubjectCode().equals("03")) {
            holder.iconView.setBackgroundResource(R.drawable.ic_vacation_yingyu);
        }
        if (getPackage(position).getSubjectCode().equals("05")) {
            holder.iconView.setBackgroundResource(R.drawable.ic_vacation_wuli);
        }

        if (getPackage(position).getSubjectCode().equals("06")) {
            holder.iconView.setBackgroundResource(R.drawable.ic_vacation_huaxue);
        }
        // Codes "08" and "12" share the same icon.
        if (getPackage(position).getSubjectCode().equals("08") || getPackage(position).getSubjectCode().equals("12")) {
            holder.iconView.setBackgroundResource(R.drawable.ic_vacation_lishi);
        }
        if (getPackage(position).getSubjectCode().equals("13")) {
            holder.iconView.setBackgroundResource(R.drawable.ic_vacation_shengwu);
        }
        if (getPackage(position).getSubjectCode().equals("14")) {
            holder.iconView.setBackgroundResource(R.drawable.ic_vacation_dili);
        }
        if (getPackage(position).getSubjectCode().equals("27") || getPackage(position).getSubjectCode().equals("27A")) {
            holder.iconView.setBackgroundResource(R.drawable.ic_vacation_zhengzhi);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }


}
