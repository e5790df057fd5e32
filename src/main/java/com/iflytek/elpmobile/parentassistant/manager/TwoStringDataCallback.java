/*
 * Handler that chains getGoodsInfo after a successful status step, giving it the status message,
 * the two strings kept from construction and the same listener. Its own string results and errors
 * are forwarded to that listener.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

class TwoStringDataCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final String firstString;
    final String secondString;
    final Callbacks.ObjectStatusCallback listener;

    TwoStringDataCallback(NetworkManager networkManager, String firstString,
                          String secondString,
                          Callbacks.ObjectStatusCallback listener) {
        this.networkManager = networkManager;
        this.firstString = firstString;
        this.secondString = secondString;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean status, String msg) {
        // A false status ends processing here with no listener call.
        if (status) {
            networkManager.getGoodsInfo(msg, firstString,
                    secondString, listener);
        }
    }

    @Override
    public void onResult(String t) {
        // String results are dropped when no listener was supplied.
        if (this.listener != null) {
            this.listener.onSuccess(t);
        }
    }

    @Override
    public void onError(int status, String msg) {
        this.listener.onFailure(status, msg);
    }
}
