/*
 * Callback whose success is ignored and whose failure shows the server message as a default toast,
 * except status 408, which is passed over with no message.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class ModifyPasswordErrorCallback implements Callbacks.ObjectCallback {
    final ModifyPasswordActivity activity;

    ModifyPasswordErrorCallback(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
    }

    @Override
    public void onFailure(final int statusCode, final String message) {
        if (statusCode != 408) {
            ToastUtils.showTextDefault(activity.mContext, message);
        }
    }
}
