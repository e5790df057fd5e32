/*
 * Handles the trial payment request of a GetTrialFragment. Every outcome dismisses the loading
 * dialog; success then hands over to paySuccess, and failure shows the server message in a toast.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class TrialPayCallback implements Callbacks.ObjectStatusCallback {
    final GetTrialFragment fragment;

    TrialPayCallback(GetTrialFragment getTrialFragment) {
        this.fragment = getTrialFragment;
    }

    @Override
    public void onSuccess(Object response) {
        fragment.mLoadingDialog.dismiss();
        fragment.paySuccess();
    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtils.showText(fragment.mContext, message, 2000);
        fragment.mLoadingDialog.dismiss();
    }

    @Override
    public void onResult(boolean retry, String message) {
        fragment.mLoadingDialog.dismiss();
    }
}
