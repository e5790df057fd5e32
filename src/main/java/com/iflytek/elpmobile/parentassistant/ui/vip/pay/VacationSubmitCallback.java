/*
 * Handles an upload request of a VacationPayFailActivity. Success and failure each log the
 * outcome, dismiss the loading dialog and show a toast. A retry result reissues the request
 * through updatePhoneNumber with the stored url.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class VacationSubmitCallback implements Callbacks.ObjectStatusCallback {
    final VacationPayFailActivity activity;
    final String url;

    VacationSubmitCallback(VacationPayFailActivity vacationPayFailActivity, String url) {
        this.activity = vacationPayFailActivity;
        this.url = url;
    }

    @Override
    public void onSuccess(Object response) {
        Log.d("VacationPayFailActivity", "submitVip onSuccess: " + response);
        this.activity.loadingDialog.dismiss();
        ToastUtils.showText(this.activity, "上传成功", 0);
    }

    @Override
    public void onFailure(int code, String message) {
        Log.e("VacationPayFailActivity", "submitVip onFailed: " + code + " " + message);
        this.activity.loadingDialog.dismiss();
        ToastUtils.showText(this.activity, "网络异常，上传失败", 1);
    }

    /**
     * This does not dismiss the loading dialog; when retry is false it does nothing.
     */
    @Override
    public void onResult(boolean retry, String message) {
        // Reissue the request for the same url
        if (retry)
            this.activity.updatePhoneNumber(this.url);
    }
}
