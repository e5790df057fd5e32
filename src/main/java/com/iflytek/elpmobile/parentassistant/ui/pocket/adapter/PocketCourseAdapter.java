/*
 * Binds a list of courses to rows that show the course name, its start and end time and a grid of
 * its teachers. setCourses hands in a raw List of PocketCourse objects. getView then inflates a
 * row or reuses a recycled one, keeps the row's child views in a ViewHolder stored as the row's
 * tag, and fills them from the course at that position. Each bound row gets a new TeacherAdapter
 * for its nested grid, and that grid is switched off so it takes no touches.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.pocket.model.PocketCourse;
import com.iflytek.elpmobile.parentassistant.ui.widget.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PocketCourseAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list whose elements are cast to PocketCourse on read; it is null until setCourses is
     * called, and getCount reports that as zero rows.
     */
    private List courses;

    public PocketCourseAdapter(Context context) {
        this.context = context;
    }

    public void setCourses(List courses) {
        // Only the reference is stored and no change notification is sent, so the list view shows
        // new data only after the caller notifies it.
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    public PocketCourse getCourse(int position) {
        return (PocketCourse) courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int p, View convertView, ViewGroup parent) {
        PocketCourseAdapter.ViewHolder mViewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_pocket_item, null);
            mViewHolder = new PocketCourseAdapter.ViewHolder(convertView);
            // The grid's touch state is set once at inflation; a recycled row keeps it, so it is
            // not repeated on each bind.
            mViewHolder.teacherGrid.setClickable(false);
            mViewHolder.teacherGrid.setPressed(false);
            mViewHolder.teacherGrid.setEnabled(false);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (PocketCourseAdapter.ViewHolder) convertView.getTag();
        }
        PocketCourse course = getCourse(p);
        mViewHolder.nameView.setText(course.getName());

        // Times appear in the device's default time zone as month-day hour:minute, e.g. 03-05
        // 09:30.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

        String beginTime = "";
        String endTime = "";

        // The time fields hold epoch milliseconds as text. An empty one leaves its side of the
        // range blank, so a missing end gives "03-05 09:30 ~ ". A non-numeric value makes
        // Long.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(course.getBeginTime())) {
            beginTime = dateFormat.format(new Date(Long.valueOf(course.getBeginTime())));
        }
        if (!TextUtils.isEmpty(course.getEndTime())) {
            endTime = dateFormat.format(new Date(Long.valueOf(course.getEndTime())));
        }
        mViewHolder.timeView.setText(beginTime + " ~ " + endTime);
        mViewHolder.specialView.setVisibility(View.GONE);
        // The teacher grid is filled when teachers exist and cleared otherwise, so a recycled row
        // does not keep the previous course's teachers.
        if (course.getTeacherInfoList() != null && course.getTeacherInfoList().size() > 0) {
            TeacherAdapter adapter = new TeacherAdapter(context);
            adapter.setTeachers(course.getTeacherInfoList());
            mViewHolder.teacherGrid.setAdapter(adapter);
        } else {
            mViewHolder.teacherGrid.setAdapter(null);
        }

        return convertView;
    }

    class ViewHolder {

        View root;
        TextView nameView;
        TextView timeView;
        NoScrollGridView teacherGrid;
        TextView specialView;

        ViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            teacherGrid = (NoScrollGridView) convertView.findViewById(R.id.gv_teacher);
            specialView = (TextView) convertView.findViewById(R.id.tv_special);
        }
    }
}
