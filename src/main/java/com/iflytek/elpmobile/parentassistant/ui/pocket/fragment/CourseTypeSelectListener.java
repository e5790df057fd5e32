/*
 * Reacts to a course-type spinner choice by storing that type's code and reloading
 * PocketListFragment's courses from page one.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.fragment;

import android.view.View;
import android.widget.AdapterView;

class CourseTypeSelectListener implements AdapterView.OnItemSelectedListener {

    final PocketListFragment fragment;

    CourseTypeSelectListener(PocketListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same courseType list that jsonToFilterData gave the spinner, so it
        // picks the matching code.
        fragment.mCourseType = fragment.mFilterData.getCourseType().get(position).getCode();
        fragment.mDfvFresh.showHeaderRefreshing();
        fragment.onHeaderRefresh(fragment.mDfvFresh);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
