/*
 * Moves the fragment's pager to the subject picked in the menu, using the menu position directly
 * as the page index.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.exam.SubjectMenuList;

class SubjectMenuSelectionListener implements  SubjectMenuList.OnItemClickListener {

    final PrepareExamReportFragment fragment;

    SubjectMenuSelectionListener(PrepareExamReportFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Picking the current page does nothing, so it causes neither a scroll nor a repeated
        // setCurrentPagePosition.
        if (fragment.mViewPager.getCurrentItem() != position) {
            fragment.mViewPager.setCurrentItem(position, true);
            fragment.setCurrentPagePosition(position);
        }
    }
}
