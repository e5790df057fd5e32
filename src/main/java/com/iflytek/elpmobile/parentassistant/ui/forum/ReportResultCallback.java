/*
 * Status callback for a report request that tells the user the outcome only through fixed toasts.
 * It ignores the intermediate result and does not show the server's failure message.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class ReportResultCallback implements Callbacks.ObjectStatusCallback {
    final PostDetailActivity activity;

    ReportResultCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean processing, String message) {

    }

    @Override
    public void onSuccess(Object object) {
        ToastUtils.showText(activity.mContext, "举报成功，我们会尽快进行处理", 2000);
    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtils.showText(activity.mContext, "操作失败！", 2000);
    }
}
