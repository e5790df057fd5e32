/*
 * Page-change listener for the subjects pager that only keeps the dot indicator in step with the
 * selected page; the scroll and state callbacks do nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.support.v4.view.ViewPager;

class SubjectsPageListener implements ViewPager.OnPageChangeListener {

	final SubjectsPositionPercentView view;

	SubjectsPageListener(SubjectsPositionPercentView view) {
		this.view = view;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		view.dotView.setCurrentIndex(position);
	}
}
