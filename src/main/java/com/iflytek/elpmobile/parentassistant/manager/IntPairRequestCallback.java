/*
 * Wraps a getMessages request as an AsyncResponseHandler that reports through an
 * ObjectStatusCallback. A true status flag sends the request again, with the received string
 * followed by the stored string and both ints in constructor order. Response text is forwarded
 * unparsed.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

class IntPairRequestCallback extends AsyncResponseHandler {

    final NetworkManager networkManager;

    final String paramString;

    final int paramInt1Copy;

    final int paramInt2Copy;

    final Callbacks.ObjectStatusCallback requestCallback;

    IntPairRequestCallback(NetworkManager networkmanager, String s, int i, int k,
                           Callbacks.ObjectStatusCallback objectstatuscallback) {
        super();
        networkManager = networkmanager;
        paramString = s;
        paramInt1Copy = i;
        paramInt2Copy = k;
        requestCallback = objectstatuscallback;
    }

    @Override
    public void onResult(boolean flag, String s) {
        if (flag)
            networkManager.getMessages(s, paramString, paramInt1Copy, paramInt2Copy, requestCallback);
    }

    @Override
    public void onResult(String s) {
        if (requestCallback != null)
            requestCallback.onSuccess(s);
    }

    @Override
    public void onError(int i, String s) {
        // Errors require a non-null callback; only onResult(String) checks for null.
        requestCallback.onFailure(i, s);
    }
}
