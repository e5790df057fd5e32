package com.iflytek.elpmobile.parentassistant.ui.mine;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class SendCodeCallback implements Callbacks.ObjectCallback {
    final ReplaceMobileActivity activity;
    SendCodeCallback(ReplaceMobileActivity replaceMobileActivity){
        this.activity = replaceMobileActivity;
    }
    /**
     * Nothing to do on success, because the countdown started before the request was sent.
     */
    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(int errorCode, String description) {
        // Code 408 is dropped silently; every other error shows its description. The countdown
        // keeps running in both cases.
        if (errorCode != 408) {
            ToastUtils.showTextDefault(activity.mContext, description);
        }
    }
}
