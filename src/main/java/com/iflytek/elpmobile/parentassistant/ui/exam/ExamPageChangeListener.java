package com.iflytek.elpmobile.parentassistant.ui.exam;

import com.iflytek.elpmobile.parentassistant.ui.widget.FreeOffscreenPageLimitViewPager;

/**
 * Keeps the subject menu on the page the user swiped to.
 */
class ExamPageChangeListener implements FreeOffscreenPageLimitViewPager.PageChangeListener {
    final ExamFragment fragment;

    ExamPageChangeListener(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCurrentPageChanged(int position) {
        // Every page change is forwarded, including swipes, so the menu follows the pager.
        fragment.setCurrentPagePosition(position);
    }
}
