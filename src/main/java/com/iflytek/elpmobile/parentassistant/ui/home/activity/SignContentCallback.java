/*
 * Stores a fetched SignContent on ScoreDetailsActivity when the response is non-null. A null
 * result or a failure leaves the previous signContent untouched, and failures show no message.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SignContent;

class SignContentCallback implements ObjectCallback {
    final ScoreDetailsActivity activity;

    SignContentCallback(ScoreDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            activity.signContent = (SignContent) data;
        }
    }

    @Override
    public void onFailure(int code, String message) {
    }
}
