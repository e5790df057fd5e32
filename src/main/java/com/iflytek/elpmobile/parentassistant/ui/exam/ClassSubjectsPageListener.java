/*
 * Page-change listener for the class-subjects pager: any scroll movement hides the score info
 * panel, and selecting a page moves the dot indicator to that page's index.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.support.v4.view.ViewPager;
import android.view.View;

class ClassSubjectsPageListener implements ViewPager.OnPageChangeListener {

	final ClassSubjectsScoreView view;

	ClassSubjectsPageListener(ClassSubjectsScoreView view) {
		this.view = view;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		view.scoreInfoView.setVisibility(View.GONE);
	}

	@Override
	public void onPageSelected(int position) {
		view.dotView.setCurrentIndex(position);
	}
}
