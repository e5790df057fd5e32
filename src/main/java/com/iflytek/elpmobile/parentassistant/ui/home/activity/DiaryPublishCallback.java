/*
 * Network callback for publishing the diary of the activity's selected date. Both outcomes dismiss
 * the activity's loading dialog first. Success then saves the diary locally, sets hasDiary and
 * refreshes the view, while failure toasts the server's message.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class DiaryPublishCallback implements Callbacks.ObjectCallback {
    final DiaryActivity activity;

    DiaryPublishCallback(DiaryActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onSuccess(Object object) {
        this.activity.loadingDialog.dismiss();
        // The selected date is read when the response arrives, not when the request was sent.
        this.activity.saveDiaryLocal(this.activity.selectedYear, this.activity.selectedMonth, this.activity.selectedDay);
        this.activity.hasDiary = true;
        this.activity.updateViewState(this.activity.hasDiary);
        ToastUtils.showText(this.activity.mContext, "日记发表成功~", 2000);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        this.activity.loadingDialog.dismiss();
        ToastUtils.showText(this.activity.mContext, msg, 2000);
    }
}
