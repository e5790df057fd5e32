/*
 * Response handler that keeps two strings, two ints and a listener from construction. After a
 * status step succeeds, it uses them for a getPayHistory request and passes the listener along.
 * The ints are passed on exactly as given, and string results and errors are forwarded to the same
 * listener.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

/**
 * After a successful status step, calls getPayHistory with the status message, the two strings and the
 * two ints, in that order.
 */
class TwoStringTwoIntCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final String firstString;
    final String secondString;
    final int firstInt;
    final int secondInt;
    final Callbacks.ObjectStatusCallback listener;

    TwoStringTwoIntCallback(NetworkManager networkManager, String firstString,
                            String secondString, int firstInt,int secondInt,
                            Callbacks.ObjectStatusCallback listener) {
        this.networkManager = networkManager;
        this.firstString = firstString;
        this.secondString = secondString;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean status, String msg) {
        // A false status produces no request and no listener call.
        if (status) {
                    networkManager.getPayHistory(msg, firstString,
                            secondString,firstInt,
                            secondInt, listener);
        }
    }

    @Override
    public void onResult(String t) {
        if (this.listener != null) {
            // Skipped when the listener is null.
            this.listener.onSuccess(t);
        }
    }

    @Override
    public void onError(int status, String msg) {
        this.listener.onFailure(status, msg);
    }
}
