/*
 * Handles the reply to a latest exam request, which needs only an account id. The text is parsed
 * by JsonParser.parseLastExam into a LastExam and passed to onSuccess. A null reply, a parse
 * exception or a null result gives onFailure with code 1. A refreshed session repeats the call
 * through NetworkManager.requestLastExam, and transport errors are reported as -1 with the text
 * for -1000.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LastExam;

class LastExamCallback extends AsyncResponseHandler {
    /**
     * Used only to send the request again after a session refresh.
     */
    final NetworkManager networkManager;

    LastExamCallback(NetworkManager manager, String accountId, Callbacks.ObjectCallback callback) {
        this.networkManager = manager;
        this.accountId = accountId;
        this.callback = callback;
    }

    // Repeats the request once the session has been refreshed.
    @Override
    public void onResult(boolean refreshed, String session) {
        if(refreshed) {
            // The retry reuses the stored account id with the new session. No token is held here,
            // so none is sent.
            this.networkManager.requestLastExam(session, this.accountId, this.callback);
        }

    }

    @Override
    public void onResult(String response) {
        if(response == null) {
            // A null reply is reported before logging or parsing, with code 1 and the text for -1.
            this.callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            try {
                Log.i("getLastExam", "getLastExam::response::" + response);
                LastExam exam = null;

                // The early return means a parse error produces exactly one onFailure.
                try {
                    exam = JsonParser.parseLastExam(response);
                } catch (Exception parseException) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                    return;
                }

                // A null parse result is treated as a failure, like a thrown parse error.
                if(exam == null) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                } else {
                    this.callback.onSuccess(exam);
                }
            } catch (Exception e) {
                // Exceptions from the callback's onSuccess are caught here too, adding an onFailure.
                e.printStackTrace();
                this.callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }

    }

    @Override
    public void onError(int code, String message) {
        // The caller never sees the transport's own code or message.
        this.callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

    final Callbacks.ObjectCallback callback;
    final String accountId;
}
