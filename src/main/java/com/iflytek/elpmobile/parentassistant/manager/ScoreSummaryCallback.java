/*
 * Handles the reply to a score summary request for an exam, a student and a set of subjects. The
 * text is parsed by JsonParser.parseScoreSummary into a ScoreSummary and handed to onSuccess. A
 * null reply, a parse exception or a null result gives onFailure with code 1. Every request
 * argument is stored so that a session refresh repeats the call through
 * NetworkManager.requestScoreSummary with the same values and the new session.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreSummary;

class ScoreSummaryCallback extends AsyncResponseHandler {
    /**
     * Read only by the retry after a session refresh.
     */
    final NetworkManager networkManager;

    ScoreSummaryCallback(NetworkManager manager, String accountId, String token, String[] subjectIds, String examId, String studentId, Callbacks.ObjectCallback callback) {
        this.networkManager = manager;
        this.accountId = accountId;
        this.token = token;
        // The array reference is stored as given, with no copy made here, so the retry sends
        // whatever the array holds at that time.
        this.subjectIds = subjectIds;
        this.examId = examId;
        this.studentId = studentId;
        this.callback = callback;
    }

    // Repeats the request once the session has been refreshed.
    @Override
    public void onResult(boolean refreshed, String session) {
        if(refreshed) {
            // All stored arguments go back unchanged with the new session. If the refresh fails,
            // no callback is made.
            this.networkManager.requestScoreSummary(session, this.accountId, this.token, this.subjectIds, this.examId, this.studentId, this.callback);
        }

    }

    @Override
    public void onResult(String response) {
        if(response == null) {
            // A null reply fails before logging or parsing, with code 1 and the text for -1.
            this.callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            try {
                // This is the only handler here that logs under the tag "test".
                Log.i("test", "httpTest::response::" + response);
                ScoreSummary summary = null;

                // A parse error returns at once, so the callback gets a single onFailure and not a
                // second one from the outer catch.
                try {
                    summary = JsonParser.parseScoreSummary(response);
                } catch (Exception parseException) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                    return;
                }

                // A null parse result is reported the same way as a thrown parse error.
                if(summary == null) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                } else {
                    this.callback.onSuccess(summary);
                }

            } catch (Exception e) {
                // An exception thrown by the callback's own onSuccess also lands here, so the
                // callback may see onSuccess followed by onFailure.
                e.printStackTrace();
                this.callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }

    }

    @Override
    public void onError(int code, String message) {
        // The transport code and message are replaced by -1 and the text for -1000.
        this.callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

    final Callbacks.ObjectCallback callback;
    final String accountId;
    final String examId;
    final String studentId;
    final String token;
    final String[] subjectIds;
}
