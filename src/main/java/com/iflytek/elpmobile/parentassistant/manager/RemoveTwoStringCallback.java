/*
 * Handler that, after a successful status step, starts getItemsByTags with the status message and
 * two stored strings and then also reports the status to its own listener. That listener therefore
 * sees both the status and whatever the follow-up request delivers to it. String results go to
 * listener.onSuccess and errors to listener.onFailure.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

class RemoveTwoStringCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final String firstString;
    final String secondString;
    final Callbacks.ObjectStatusCallback listener;

    RemoveTwoStringCallback(NetworkManager networkManager, String firstString,
                            String secondString,
                            Callbacks.ObjectStatusCallback listener) {
        this.networkManager = networkManager;
        this.firstString = firstString;
        this.secondString = secondString;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean status, String msg) {
        // With a false status neither the request nor listener.onResult runs.
        if (status) {
            // The follow-up request is started before listener.onResult, so the listener is told of
            // the status after the request begins.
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
