/*
 * Handles the reply to a knowledge summary request. The text is parsed by
 * JsonParser.parseSummaryOfKnowledge into a SummaryOfKnowledge, which goes to the caller's
 * onSuccess. A null reply, a parse exception or a null parse result each give onFailure with code
 * 1. Account and token are stored so that a refreshed session can repeat the request through
 * NetworkManager.getSummaryOfKnowledge.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SummaryOfKnowledge;

class KnowledgeSummaryCallback extends AsyncResponseHandler {
    /**
     * Read only when a session refresh triggers a retry.
     */
    final NetworkManager networkManager;

    KnowledgeSummaryCallback(NetworkManager manager, String accountId, String token, Callbacks.ObjectCallback callback) {
        this.networkManager = manager;
        this.accountId = accountId;
        this.token = token;
        this.callback = callback;
    }

    // Repeats the request once the session has been refreshed.
    @Override
    public void onResult(boolean refreshed, String session) {
        if(refreshed) {
            // Only the session is new; account and token come from the constructor. A failed
            // refresh reports nothing to the callback.
            this.networkManager.getSummaryOfKnowledge(session, this.accountId, this.token, this.callback);
        }

    }

    @Override
    public void onResult(String response) {
        if(response == null) {
            // A null reply fails at once, before logging or parsing, with code 1 and the text for
            // -1.
            this.callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            try {
                Log.i("getSummaryOfKnowledge", "getSummaryOfKnowledge::response::" + response);
                SummaryOfKnowledge knowledge = null;

                // The early return keeps a parse failure to a single onFailure call.
                try {
                    knowledge = JsonParser.parseSummaryOfKnowledge(response);
                } catch (Exception parseException) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                    return;
                }

                // The parser can yield null without throwing, and that case fails the same way as
                // an exception.
                if(knowledge == null) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                } else {
                    this.callback.onSuccess(knowledge);
                }
            } catch (Exception e) {
                // This also covers exceptions thrown inside the callback, which then gets onFailure
                // after onSuccess.
                e.printStackTrace();
                this.callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }

    }

    @Override
    public void onError(int code, String message) {
        // The received code and message are replaced by -1 and the text for -1000.
        this.callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

    final Callbacks.ObjectCallback callback;
    final String accountId;
    final String token;
}
