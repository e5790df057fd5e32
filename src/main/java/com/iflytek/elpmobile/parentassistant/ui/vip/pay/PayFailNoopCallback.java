/*
 * Network status callback whose success, failure and result methods all do nothing, so any outcome
 * of a request made with it is dropped.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;

class PayFailNoopCallback implements Callbacks.ObjectStatusCallback {
    final PayFailActivity activity;

    PayFailNoopCallback(PayFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object msgObject) {
    }

    @Override
    public void onFailure(int errorType, String error) {
    }

    @Override
    public void onResult(boolean b, String msg) {
    }
}
