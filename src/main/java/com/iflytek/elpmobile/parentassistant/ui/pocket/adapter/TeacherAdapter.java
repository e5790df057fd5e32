/*
 * Fills a grid with teacher cells, each showing a name and a photo loaded through ImageLoader2.
 * setTeachers takes one course's raw teacher list. getView inflates or reuses a cell, keeps its
 * two views in a ViewHolder on the cell's tag, and rebinds both from the teacher at that position.
 * Each course adapter creates one of these for every row it binds.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.pocket.model.PocketCourse;
import com.iflytek.elpmobile.parentassistant.utils.ImageLoader2;

import java.util.List;

public class TeacherAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list whose elements getTeacher casts to PocketCourse.TeacherInfoList; a null list gives
     * an empty grid.
     */
    private List teachers;

    public TeacherAdapter(Context context) {
        this.context = context;
    }

    public void setTeachers(List teachers) {
        this.teachers = teachers;
    }

    @Override
    public int getCount() {
        return teachers == null ? 0 : teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return getTeacher(position);
    }

    public PocketCourse.TeacherInfoList getTeacher(int position) {
        return (PocketCourse.TeacherInfoList) teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int p, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pocket_teacher_info_item, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        PocketCourse.TeacherInfoList teacher = getTeacher(p);
        mViewHolder.nameView.setText(teacher.getName());

        // The image is requested on every bind, so a recycled cell is pointed at the new teacher's
        // picture. The display options are built from the pic_pocket_default drawable.
        ImageLoader2.displayImage(teacher.getTeacherPic(),
                mViewHolder.iconView,
                ImageLoader2.getDisplayOptions(R.drawable.pic_pocket_default));

        return convertView;
    }

    class ViewHolder {

        TextView nameView;
        ImageView iconView;

        ViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tv_teacher_name);
            iconView = (ImageView) convertView.findViewById(R.id.iv_teacher_icon);
        }
    }

}
