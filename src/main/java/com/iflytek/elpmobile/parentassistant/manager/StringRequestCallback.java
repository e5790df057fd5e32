/*
 * Wraps a checkMobile request as an AsyncResponseHandler. A true status flag sends checkMobile
 * again with the stored string and callback, and the string delivered with the flag is not used.
 * Raw response text goes straight to onSuccess, and errors reach onFailure with their original
 * code.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.text.TextUtils;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

class StringRequestCallback extends AsyncResponseHandler {

    final NetworkManager networkManager;

    final String paramString1Copy;

    final Callbacks.ObjectCallback requestCallback;

    StringRequestCallback(NetworkManager networkmanager, String s, Callbacks.ObjectCallback objectcallback) {
        super();
        networkManager = networkmanager;
        paramString1Copy = s;
        requestCallback = objectcallback;
    }

    @Override
    public void onResult(boolean flag, String s) {
        // s is dropped here; only the stored string is sent again.
        if (flag)
            networkManager.checkMobile(paramString1Copy, requestCallback);
    }

    @Override
    public void onResult(String s) {
        if (requestCallback != null)
            requestCallback.onSuccess(s);
    }

    @Override
    public void onError(int i, String s) {
        // for code 5001 the stored result text is reported instead, when there is one
        if (i == 5001 && !TextUtils.isEmpty(result)) {
            // result is not declared in this class, so it is the field inherited from
            // AsyncResponseHandler, not this method's parameter.
            requestCallback.onFailure(i, result);
        }else{
            requestCallback.onFailure(i, s);
        }
    }
}
