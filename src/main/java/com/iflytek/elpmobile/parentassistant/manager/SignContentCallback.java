/*
 * Handles the reply to a sign content request. The text is parsed by JsonParser.parseSignContent
 * into a SignContent and passed to onSuccess. A null reply, a parse exception or a null result
 * gives onFailure with code 1. Account and token are kept so that a refreshed session can repeat
 * the request through NetworkManager.getSignContent, and transport errors are reported as -1 with
 * the text for -1000.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SignContent;

class SignContentCallback extends AsyncResponseHandler {
    /**
     * Used only to send the request again after a session refresh.
     */
    final NetworkManager networkManager;

    SignContentCallback(NetworkManager manager, String accountId, String token, Callbacks.ObjectCallback callback) {
        this.networkManager = manager;
        this.accountId = accountId;
        this.token = token;
        this.callback = callback;
    }

    // Repeats the request once the session has been refreshed.
    @Override
    public void onResult(boolean refreshed, String session) {
        if(refreshed) {
            // The retry reuses account and token with the new session. A failed refresh reports
            // nothing to the caller.
            this.networkManager.getSignContent(session, this.accountId, this.token, this.callback);
        }

    }

    @Override
    public void onResult(String response) {
        if(response == null) {
            // A null reply is reported with code 1 and the text for -1, before logging or parsing.
            this.callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            try {
                Log.i("getSignContent", "getSignContent::response::" + response);
                SignContent content = null;

                // The early return stops a second onFailure from the outer catch.
                try {
                    content = JsonParser.parseSignContent(response);
                } catch (Exception parseException) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                    return;
                }

                // The parser can return null without throwing, and that case also fails.
                if(content == null) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                } else {
                    this.callback.onSuccess(content);
                }
            } catch (Exception e) {
                // Exceptions from the callback's own onSuccess reach here and add an onFailure.
                e.printStackTrace();
                this.callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }

    }

    @Override
    public void onError(int code, String message) {
        // Callers never see the transport's code or message, only these fixed values.
        this.callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

    final Callbacks.ObjectCallback callback;
    final String accountId;
    final String token;
}
