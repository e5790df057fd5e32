/*
 * Reports a failed registration verification request as a toast; success does nothing, not even
 * hiding the loading indicator.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

/**
 * Shows an error toast when a register verification request fails.
 */
class RegisterVerifyErrorCallback implements com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback {

    private final RegisterVerifyActivity activity;

    RegisterVerifyErrorCallback(RegisterVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        // Nothing to do on success
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.hideLoading();
        String message = errorMessage;
        // For codes 5001 and 1014 the toast text comes from AppErrorConstants instead of the
        // server's message; every other code shows errorMessage as received.
        if (errorCode == 5001) {
            message = AppErrorConstants.get(5001);
        } else if (errorCode == 1014) {
            message = AppErrorConstants.get(1014);
        }
        ToastUtils.showTextDefault(activity.mContext, message);
    }
}
