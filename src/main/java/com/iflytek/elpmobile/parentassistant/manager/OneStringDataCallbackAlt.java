/*
 * Handler that, after a successful status step, calls getUserVouchers with the status message and
 * the stored string and hands on its listener. A string result reaches listener.onSuccess only
 * when a listener exists; errors go to listener.onFailure.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

class OneStringDataCallbackAlt extends AsyncResponseHandler {

    final NetworkManager networkManager;
    final String firstString;
    final Callbacks.ObjectStatusCallback listener;

    OneStringDataCallbackAlt(NetworkManager networkManager, String firstString,
                                     Callbacks.ObjectStatusCallback listener) {
        this.networkManager = networkManager;
        this.firstString = firstString;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean status, String msg) {
        // Nothing is requested when the status is false.
        if (status) {
            networkManager.getUserVouchers(msg, firstString, listener);
        }
    }

    @Override
    public void onResult(String t) {
        if (this.listener != null) {
            this.listener.onSuccess(t);
        }
    }

    @Override
    public void onError(int status, String msg) {
        this.listener.onFailure(status, msg);
    }
}
