/*
 * Handles the lost score reply for a single subject of one student in one exam. The text goes
 * through the same JsonParser.parseLostScore used for the exam-wide request, so onSuccess receives
 * a LostScore here as well. A null reply, a parse exception or a null result gives onFailure with
 * code 1. Subject, student and exam ids are stored with account and token, so a refresh repeats
 * the request through NetworkManager.getSingleLostScore with the same values.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LostScore;

class SingleLostScoreCallback extends AsyncResponseHandler {
    /**
     * The argument order here (subject, student, exam) matches the retry call below, so changing
     * one means changing the other.
     */
    SingleLostScoreCallback(NetworkManager manager, String accountId, String token, String subjectId, String studentId, String examId, Callbacks.ObjectCallback callback) {
        this.networkManager = manager;
        this.accountId = accountId;
        this.token = token;
        this.subjectId = subjectId;
        this.studentId = studentId;
        this.examId = examId;
        this.callback = callback;
    }

    // Repeats the request once the session has been refreshed.
    @Override
    public void onResult(boolean refreshed, String session) {
        if(refreshed) {
            // Only the session is new on the retry. A failed refresh leaves the callback without
            // any answer.
            this.networkManager.getSingleLostScore(session, this.accountId, this.token, this.subjectId, this.studentId, this.examId, this.callback);
        }

    }

    @Override
    public void onResult(String response) {
        if(response == null) {
            // A null reply fails before logging or parsing, with code 1 and the text for -1.
            this.callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            try {
                Log.i("getSingleScoreLose", "getSingleScoreLose::response::" + response);
                LostScore score = null;

                // The early return keeps a parse error from producing a second onFailure.
                try {
                    score = JsonParser.parseLostScore(response);
                } catch (Exception parseException) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                    return;
                }

                // A null parse result is reported in the same way as a thrown error.
                if(score == null) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                } else {
                    this.callback.onSuccess(score);
                }
            } catch (Exception e) {
                // Exceptions raised inside the callback also land here, so onFailure can follow
                // onSuccess.
                e.printStackTrace();
                this.callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }

    }

    @Override
    public void onError(int code, String message) {
        // The received code and message are discarded in favour of -1 and the text for -1000.
        this.callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

    /**
     * Read only by the session refresh retry.
     */
    final NetworkManager networkManager;
    final Callbacks.ObjectCallback callback;
    final String accountId;
    final String examId;
    final String studentId;
    final String subjectId;
    final String token;
}
