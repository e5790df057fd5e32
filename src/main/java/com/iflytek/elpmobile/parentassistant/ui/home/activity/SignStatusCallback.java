/*
 * Handles the result of a sign request for ScoreDetailsActivity and shows the failure message as a
 * toast.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SignContent;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class SignStatusCallback implements ObjectCallback {
    final ScoreDetailsActivity activity;

    SignStatusCallback(ScoreDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // The success data is cast to Integer and compared with 0. Only on 0 is a new SignContent
        // built locally from signText and a confirmation toast shown; other values do nothing.
        if (((Integer) data).intValue() == 0) {
            activity.signContent = new SignContent();
            activity.signContent.setParentTitle(activity.signText);
            ToastUtils.showResourceText(activity, R.string.sign_string, 0);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtils.showText(activity.mContext, message, 3000);
    }
}
