/*
 * Finishes an appeal request for AppealActivity: on success it passes the phone, password, code
 * and name it was built with to AppealVerifyActivity and closes the current screen, while on
 * failure it shows the server's message and leaves the screen open for another try.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

/**
 * Callback for appeal HTTP request.
 */
class AppealCallback implements com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback {

    private final AppealActivity activity;
    private final String phone;
    private final String password;
    private final String code;
    private final String name;

    AppealCallback(AppealActivity activity, String phone, String password,
                   String code, String name) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.code = code;
        this.name = name;
    }

    @Override
    public void onSuccess(Object response) {
        activity.dismissLoading();
        AppealVerifyActivity.launch(activity.mContext, phone, password, code, name);
        // Set before finish() so the flag is already false when the activity finishes.
        activity.mNeedFinishAnim = false;
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.dismissLoading();
        ToastUtils.showTextDefault(activity.mContext, errorMessage);
    }
}
