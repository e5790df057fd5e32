/*
 * Reports failures of an appeal-verification request as a toast; its onSuccess has an empty body.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class AppealVerifyToastCallback implements Callbacks.ObjectCallback {
    final AppealVerifyActivity activity;

    AppealVerifyToastCallback(AppealVerifyActivity appealVerifyActivity) {
        this.activity = appealVerifyActivity;
    }

    @Override
    public void onSuccess(Object obj) {
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        // Codes 5001 and 1014 replace the server message with the app's own text for that code;
        // any other code shows errMsg as received.
        if (errCode == 5001) {
            errMsg = AppErrorConstants.get(5001);
        } else if (errCode == 1014) {
            errMsg = AppErrorConstants.get(1014);
        }
        ToastUtils.showTextDefault(this.activity.mContext, errMsg);
    }
}
