/*
 * Drives month paging on a three-page ViewPager whose middle page, index 1, is the current month.
 * Swiping to page 0 or page 2 moves the dialog back or forward one month.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.support.v4.view.ViewPager;

class CalendarPageChangeListener implements ViewPager.OnPageChangeListener {

	final CalendarDialog calendarDialog;

	CalendarPageChangeListener(final CalendarDialog dialog) {
		super();
		this.calendarDialog = dialog;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			calendarDialog.prevMonth();
		}

		if (position == 2) {
			calendarDialog.nextMonth();
		}

		// jump back to the middle page so paging can continue both ways
		if (position != 1) {
			// Passing false switches pages without animation, so the reset is not seen.
			calendarDialog.viewPager.setCurrentItem(1, false);
		}
	}
}
