/*
 * Reacts to a grade spinner choice by storing that grade's code and reloading PocketListFragment's
 * courses from page one.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.fragment;

import android.view.View;
import android.widget.AdapterView;

class GradeSelectListener implements AdapterView.OnItemSelectedListener {

    final PocketListFragment fragment;

    GradeSelectListener(PocketListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same grade list that jsonToFilterData gave the spinner, so it picks
        // the matching code.
        fragment.mGradeCode = fragment.mFilterData.getGrade().get(position).getCode();
        fragment.mDfvFresh.showHeaderRefreshing();
        fragment.onHeaderRefresh(fragment.mDfvFresh);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
