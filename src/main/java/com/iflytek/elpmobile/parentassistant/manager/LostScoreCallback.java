/*
 * Handles the reply to an exam-wide lost score request. The text is parsed by
 * JsonParser.parseLostScore into a LostScore and passed to onSuccess. A null reply, a parse
 * exception or a null result gives onFailure with code 1. Account, token and exam id are stored so
 * that a refreshed session can repeat the request through NetworkManager.requestLostScore, and
 * transport errors become -1 with the text for -1000.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LostScore;

class LostScoreCallback extends AsyncResponseHandler {
    /**
     * Read only when a refreshed session requires a retry.
     */
    final NetworkManager networkManager;

    LostScoreCallback(NetworkManager manager, String accountId, String token, String examId, Callbacks.ObjectCallback callback) {
        this.networkManager = manager;
        this.accountId = accountId;
        this.token = token;
        this.examId = examId;
        this.callback = callback;
    }

    // Repeats the request once the session has been refreshed.
    @Override
    public void onResult(boolean refreshed, String session) {
        if(refreshed) {
            // The retry keeps account, token and exam id and changes only the session. A failed
            // refresh leaves the callback unanswered.
            this.networkManager.requestLostScore(session, this.accountId, this.token, this.examId, this.callback);
        }

    }

    @Override
    public void onResult(String response) {
        if(response == null) {
            // A null reply fails with code 1 and the text for -1 before logging or parsing.
            this.callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            try {
                Log.i("getAllScoreLose", "getAllScoreLose::response::" + response);
                LostScore score = null;

                // Returning from the inner catch gives a parse error a single onFailure. Without
                // the return, the outer catch would not run, but the null check would add a second
                // one.
                try {
                    score = JsonParser.parseLostScore(response);
                } catch (Exception parseException) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                    return;
                }

                // A null parse result is reported like a parse exception.
                if(score == null) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                } else {
                    this.callback.onSuccess(score);
                }
            } catch (Exception e) {
                // Exceptions thrown by the callback's onSuccess are caught here too and produce an
                // onFailure.
                e.printStackTrace();
                this.callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }

    }

    @Override
    public void onError(int code, String message) {
        // The incoming code and message are discarded.
        this.callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

    final Callbacks.ObjectCallback callback;
    final String accountId;
    final String examId;
    final String token;
}
