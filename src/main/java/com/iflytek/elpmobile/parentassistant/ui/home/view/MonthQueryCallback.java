/*
 * Receives the server reply for one month's marked days and stores the day numbers in the
 * CalendarDialog's markedDays array. It then pushes the year, month and marks into the dialog's
 * prevAdapter and invalidates it so the grid redraws.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

class MonthQueryCallback implements Callbacks.ObjectCallback {
	final CalendarDialog dialog;
	final int year;
	final int month;

	MonthQueryCallback(final CalendarDialog dialog, int year, int month) {
		super();
		this.dialog = dialog;
		this.year = year;
		this.month = month;
	}

	@Override
	public void onSuccess(Object t) {
		try {
			String response = t.toString();
			Log.i("calendar_dev5", "query month result == " + response);
			JSONObject jsonObj = JsonParser.parseJsonObject(response);
			JSONArray jsonArr = jsonObj.getJSONArray("days");
			// The new array is made before parsing. If a day fails to parse, the remaining slots
			// stay 0; if the reply has no days array, the previous marks are kept.
			this.dialog.markedDays = new int[jsonArr.length()];
			for (int j = 0; j < jsonArr.length(); j++) {
				this.dialog.markedDays[j] = Integer.parseInt(jsonArr.getString(j));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs even after a parse error; the year and month are passed as strings.
		this.dialog.prevAdapter.setDateAndMarks(this.year + "", this.month + "",
				this.dialog.markedDays);
		this.dialog.prevAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void onFailure(int statusCode, String responseString) {

	}
}
