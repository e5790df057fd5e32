/*
 * Handles the reply to a single difficulty summary request for one exam. The text is parsed by
 * JsonParser.parseSingleSummaryOfDifficulty into a SingleSummaryOfDifficulty and handed to
 * onSuccess. A null reply, a parse exception or a null result gives onFailure with code 1.
 * Account, token and exam id are stored so that a refreshed session repeats the request through
 * NetworkManager.getSingleSummaryOfDifficulty, and transport errors become -1 with the text for
 * -1000.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SingleSummaryOfDifficulty;

class SingleSummaryCallback extends AsyncResponseHandler {
    /**
     * Read only when a session refresh requires a retry.
     */
    final NetworkManager networkManager;

    SingleSummaryCallback(NetworkManager manager, String accountId, String token, String examId, Callbacks.ObjectCallback callback) {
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
            // Account, token and exam id come from the constructor, and only the session is new.
            // No callback is made when the refresh fails.
            this.networkManager.getSingleSummaryOfDifficulty(session, this.accountId, this.token, this.examId, this.callback);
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
                Log.i("getSingleSummary", "getSingleSummary::response::" + response);
                SingleSummaryOfDifficulty difficulty = null;

                // The early return on a parse error prevents a second onFailure from the outer
                // catch.
                try {
                    difficulty = JsonParser.parseSingleSummaryOfDifficulty(response);
                } catch (Exception parseException) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                    return;
                }

                // A null result from the parser is treated as failure, like an exception.
                if(difficulty == null) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                } else {
                    this.callback.onSuccess(difficulty);
                }
            } catch (Exception e) {
                // Exceptions from the callback's own onSuccess are caught here too, which yields
                // an extra onFailure.
                e.printStackTrace();
                this.callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }

    }

    @Override
    public void onError(int code, String message) {
        // The transport's code and message do not reach the caller.
        this.callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

    final Callbacks.ObjectCallback callback;
    final String accountId;
    final String examId;
    final String token;
}
