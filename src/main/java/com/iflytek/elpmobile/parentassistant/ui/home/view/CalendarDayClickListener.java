/*
 * Turns a tap on a calendar day cell into a date selection. It reads the day, month and year from
 * the dialog's prevAdapter, reports them through the dialog's listener, then dismisses the dialog.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.view.View;
import android.widget.AdapterView;

class CalendarDayClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final CalendarDialog.MyViewPageAdapter adapter;

	CalendarDayClickListener(final CalendarDialog.MyViewPageAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int first = this.adapter.dialog.prevAdapter.getDataStartIndex();
		int last = this.adapter.dialog.prevAdapter.getDataEndIndex();
		// A tap whose position fails this range test against the adapter's data start and end
		// indices is ignored, and the dialog stays open.
		if (first <= position + 7 && position <= last - 7) {
			int day = this.adapter.dialog.prevAdapter.getDayAt(position);
			int month = this.adapter.dialog.prevAdapter.getMonth();
			int year = this.adapter.dialog.prevAdapter.getYear();
			this.adapter.dialog.listener.onDateSelected(year, month, day);
			this.adapter.dialog.dismiss();
		}
	}
}
