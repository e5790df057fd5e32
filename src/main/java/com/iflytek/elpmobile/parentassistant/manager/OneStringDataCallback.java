/*
 * Handler that chains getSysConfig after a successful status step, holding one string and an
 * ObjectCallback listener. Results and errors are passed to that listener.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

class OneStringDataCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final String firstString;
    final Callbacks.ObjectCallback listener;

    OneStringDataCallback(NetworkManager networkManager, String firstString,
                          Callbacks.ObjectCallback listener) {
        this.networkManager = networkManager;
        this.firstString = firstString;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean status, String msg) {
        if (status) {
            // Argument order differs from the sibling handlers: the stored string comes first and
            // the status message second.
            networkManager.getSysConfig(firstString, msg, listener);
        }
    }

    @Override
    public void onResult(String t) {
        this.listener.onSuccess(t);
    }

    @Override
    public void onError(int status, String msg) {
        this.listener.onFailure(status, msg);
    }

}
