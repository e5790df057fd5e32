/*
 * Turns the pager to the tapped menu index and records it as the fragment's current page. A tap on
 * the page already shown does nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.view.View;

/**
 * Turns the pager to the subject tapped in the subject menu.
 */
class SubjectMenuSelectListener implements SubjectMenuList.OnItemClickListener {
    final ExamFragment fragment;

    SubjectMenuSelectListener(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int index) {
        // When the index is already current, nothing is scrolled or stored.
        if (fragment.mViewPager.getCurrentItem() != index) {
            fragment.mViewPager.setCurrentItem(index, true);
            fragment.setCurrentPagePosition(index);
        }
    }
}
