/*
 * Response handler that chains a second NetworkManager request after a first step succeeds,
 * keeping the arguments for that request in final fields from construction. The same listener is
 * handed to commitTrialOrder, while string results and errors from this handler go straight to
 * that listener.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

/**
 * After a successful status step, calls commitTrialOrder with the status message followed by the four
 * stored strings in order.
 */
class FourStringCallback extends AsyncResponseHandler {

    final NetworkManager networkManager;
    final String firstString;
    final String secondString;
    final String thirdString;
    final String fourthString;
    final Callbacks.ObjectStatusCallback listener;

    FourStringCallback(NetworkManager networkManager, String firstString, String secondString,
                       String thirdString, String fourthString, Callbacks.ObjectStatusCallback listener) {
        this.networkManager = networkManager;
        this.firstString = firstString;
        this.secondString = secondString;
        this.thirdString = thirdString;
        this.fourthString = fourthString;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean status, String msg) {
        // A false status ends the chain here: no request is made and the listener hears nothing
        // from this method.
        if (status) {
                    networkManager.commitTrialOrder(msg, firstString,
                            secondString, thirdString, fourthString,
                            listener);
        }
    }

    @Override
    public void onResult(String t) {
        // Result strings are passed through unchanged, and they are dropped when there is no
        // listener.
        if (this.listener != null) {
            this.listener.onSuccess(t);
        }
    }

    @Override
    public void onError(int status, String msg) {
        this.listener.onFailure(status, msg);
    }
}
