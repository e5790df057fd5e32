/*
 * Forwards the raw response text to the caller without parsing, and passes error codes and
 * messages through unchanged. After a session refresh it sends the request again via
 * NetworkManager.getBindChildren with the stored account and token.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

class DelegatingStringCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;

    DelegatingStringCallback(NetworkManager manager, String accountId, String token, Callbacks.ObjectCallback callback) {
        this.networkManager = manager;
        this.accountId = accountId;
        this.token = token;
        this.callback = callback;
    }

    // Repeats the request once the session has been refreshed.
    @Override
    public void onResult(boolean refreshed, String session) {
        if(refreshed) {
            this.networkManager.getBindChildren(session, this.accountId, this.token, this.callback);
        }

    }

    @Override
    public void onResult(String response) {
        if(this.callback != null) {
            // The response is handed on as it is, so a null or empty reply still arrives through
            // onSuccess.
            this.callback.onSuccess(response);
        }

    }

    @Override
    public void onError(int code, String message) {
        // The code and message from the transport reach the caller without change.
        this.callback.onFailure(code, message);
    }

    final Callbacks.ObjectCallback callback;
    final String accountId;
    final String token;
}
