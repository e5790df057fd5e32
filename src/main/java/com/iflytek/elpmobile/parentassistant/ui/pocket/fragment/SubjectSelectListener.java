/*
 * Reacts to a subject spinner choice by storing that subject's code and reloading
 * PocketListFragment's courses from page one.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.fragment;

import android.view.View;
import android.widget.AdapterView;

class SubjectSelectListener implements AdapterView.OnItemSelectedListener {

    final PocketListFragment fragment;

    SubjectSelectListener(PocketListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same subject list that jsonToFilterData gave the spinner, so it
        // picks the matching code.
        fragment.mSubjectCode = fragment.mFilterData.getSubject().get(position).getCode();
        fragment.mDfvFresh.showHeaderRefreshing();
        fragment.onHeaderRefresh(fragment.mDfvFresh);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
