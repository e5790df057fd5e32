package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

/**
 * Shows an error toast when an unbind request fails, except on timeout code 408.
 */
class UnbindErrorCallback implements com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback {

    private final UnbindStudentActivity activity;

    UnbindErrorCallback(UnbindStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        // Nothing to do on success
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // Code 408 gives no toast; the loading indicator is not hidden here.
        if (errorCode != 408) {
            ToastUtils.showTextDefault(activity.mContext, errorMessage);
        }
    }
}
