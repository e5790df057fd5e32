/*
 * Handler that waits for a successful status step and then issues buyProduct with the status
 * message, its six stored strings and its listener. All its state is final and set in the
 * constructor, so every call uses the same six strings and listener. String results and errors are
 * handed directly to the listener.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

/**
 * Behaves the same as SixStringCallback: on a successful status it calls buyProduct with the
 * message and the six strings.
 */
class SixStringResultCallback extends AsyncResponseHandler {

    final NetworkManager networkManager;
    final String firstString;
    final String secondString;
    final String thirdString;
    final String fourthString;
    final String fifthString;
    final String sixthString;
    final Callbacks.ObjectStatusCallback listener;

    SixStringResultCallback(NetworkManager networkManager, String firstString, String secondString,
                      String thirdString, String fourthString, String fifthString,
                      String sixthString,
                      Callbacks.ObjectStatusCallback listener) {
        this.networkManager = networkManager;
        this.firstString = firstString;
        this.secondString = secondString;
        this.thirdString = thirdString;
        this.fourthString = fourthString;
        this.fifthString = fifthString;
        this.sixthString = sixthString;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean status, String msg) {
        // No request and no listener call follow a false status.
        if (status) {
            networkManager.buyProduct(msg, firstString,
                    secondString, thirdString, fourthString, fifthString,
                    sixthString, listener);
        }
    }

    @Override
    public void onResult(String t) {
        // With a null listener, a string result is dropped.
        if (this.listener != null) {
            this.listener.onSuccess(t);
        }
    }

    @Override
    public void onError(int status, String msg) {
        this.listener.onFailure(status, msg);
    }
}
