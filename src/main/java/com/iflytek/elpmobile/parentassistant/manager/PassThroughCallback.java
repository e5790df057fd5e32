/*
 * Forwards a user-scoped request's outcome unchanged, re-sending it through
 * NetworkManager.requestPassThrough with a new token when onResult gets a true flag.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Hands the raw response and errors straight to the callback.
 */
class PassThroughCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String userId;

    final ObjectCallback callback;

    PassThroughCallback(final NetworkManager manager, final String userId,
            final ObjectCallback callback) {
        super();
        this.manager = manager;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean bSuccess, String newToken) {
        if (bSuccess) {
            manager.requestPassThrough(newToken, userId, callback);
        }
    }

    @Override
    public void onResult(String res) {
        // res may be null; it is handed on unchanged, and this handler has no failure path for a
        // null reply.
        callback.onSuccess(res);
    }

    @Override
    public void onError(int errCode, String err) {
        callback.onFailure(errCode, err);
    }

}
