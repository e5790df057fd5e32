/*
 * Acts as the AsyncResponseHandler for a getCourseBanner request and reports through an
 * ObjectStatusCallback. When the flag is true, the received string goes first and the stored
 * string second; a false flag ends the exchange silently. Response text is forwarded unparsed, and
 * errors keep their code and message.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

/**
 * Keeps one string and the callback for a getCourseBanner call made after a successful status.
 */
class StringRequestCallbackC extends AsyncResponseHandler {

    final NetworkManager networkManager;

    final String paramString;

    final Callbacks.ObjectStatusCallback requestCallback;

    StringRequestCallbackC(NetworkManager networkmanager, String s, Callbacks.ObjectStatusCallback objectstatuscallback) {
        super();
        networkManager = networkmanager;
        paramString = s;
        requestCallback = objectstatuscallback;
    }

    @Override
    public void onResult(boolean flag, String s) {
        if (flag)
            networkManager.getCourseBanner(s, paramString, requestCallback);
    }

    @Override
    public void onResult(String s) {
        if (requestCallback != null)
            requestCallback.onSuccess(s);
    }

    @Override
    public void onError(int i, String s) {
        // No null check, so a callback must exist before any error arrives.
        requestCallback.onFailure(i, s);
    }
}
