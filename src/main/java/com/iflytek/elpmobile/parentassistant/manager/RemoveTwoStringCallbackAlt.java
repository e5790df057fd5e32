/*
 * Works like RemoveTwoStringCallback: a true status starts getItemsByTags with the message and
 * both stored strings, and the listener is then told the status. Other results and errors are
 * forwarded to the same listener.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

class RemoveTwoStringCallbackAlt extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final String firstString;
    final String secondString;
    final Callbacks.ObjectStatusCallback listener;

    RemoveTwoStringCallbackAlt(NetworkManager networkManager, String firstString, String secondString,
                               Callbacks.ObjectStatusCallback listener) {
        this.networkManager = networkManager;
        this.firstString = firstString;
        this.secondString = secondString;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean status, String msg) {
        if (status) {
                    // The request starts before listener.onResult runs, so the listener learns of
                    // the status only after the follow-up request has begun; a false status does
                    // neither.
                    networkManager.getItemsByTags(msg, firstString,
                            secondString, listener);
            listener.onResult(status, msg);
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
