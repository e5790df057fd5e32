/*
 * Relays page selection from the report pager to the fragment's setCurrentPagePosition; scroll
 * callbacks are empty, so only selection events update the fragment.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import com.iflytek.elpmobile.parentassistant.ui.widget.FreeOffscreenPageLimitViewPager;

class ReportPageChangeListener implements FreeOffscreenPageLimitViewPager.PageChangeListener {

    final PrepareExamReportFragment fragment;

    ReportPageChangeListener(PrepareExamReportFragment f) {
        fragment = f;
    }

    @Override
    public void onPageSelected(int i) {
        fragment.setCurrentPagePosition(i);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
