/*
 * Network callback for deleting the diary of one date, which is captured at construction. On
 * success it toasts, removes the local copy for that date and switches the activity's view to the
 * no-diary state. On failure only the server's message is toasted and the activity's state stays
 * as it was.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class DiaryDeleteCallback implements Callbacks.ObjectCallback {
    final DiaryActivity activity;
    final int diaryDay;
    final int diaryMonth;
    final int diaryYear;

    DiaryDeleteCallback(DiaryActivity activity2, int year, int month, int day) {
        this.activity = activity2;
        this.diaryYear = year;
        this.diaryMonth = month;
        this.diaryDay = day;
    }

    @Override
    public void onSuccess(Object object) {
        ToastUtils.showText(this.activity.mContext, "日记已删除~", 2000);
        // Uses the date given to the constructor, not the activity's current selection, so the
        // removed local copy matches the date of the request.
        this.activity.deleteLocalDiary(this.diaryYear, this.diaryMonth, this.diaryDay);
        this.activity.hasDiary = false;
        this.activity.updateViewState(this.activity.hasDiary);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        ToastUtils.showText(this.activity.mContext, msg, 2000);
    }
}
