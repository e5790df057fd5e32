/*
 * Dialog confirm handler that uploads the diary for the activity's selected date, reading year,
 * month and day when confirm is pressed rather than when the handler is built.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class DiaryConfirmAction extends DialogUtils.DialogCallback {
    final DiaryActivity activity;

    DiaryConfirmAction(DiaryActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onConfirm() {
        this.activity.uploadDiary(this.activity.selectedYear, this.activity.selectedMonth, this.activity.selectedDay);
    }
}
