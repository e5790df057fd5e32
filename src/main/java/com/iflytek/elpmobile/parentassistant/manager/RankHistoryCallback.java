/*
 * Loads a student's score rank history for one subject as a page given by startIndex and count,
 * through NetworkManager.getRankHistory. A true flag with a token re-sends the same page request.
 * A non-null reply is parsed by JsonParser.parseExamRankHistory into a RankHistory for onSuccess.
 * Every parsing problem is reported as failure code 1.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.RankHistory;

class RankHistoryCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String studentId;
    final String subjectId;
    final int startIndex;
    final int count;

    final ObjectCallback callback;

    RankHistoryCallback(final NetworkManager manager, final String studentId,
            final String subjectId, final int startIndex, final int count,
            final ObjectCallback callback) {
        super();
        this.manager = manager;
        this.studentId = studentId;
        this.subjectId = subjectId;
        this.startIndex = startIndex;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean bSuccess, String newToken) {
        if (bSuccess) {
            // startIndex and count are re-sent unchanged, so a retry asks for the same page, e.g.
            // startIndex 0 and count 10 again.
            manager.getRankHistory(newToken, studentId, subjectId, startIndex, count, callback);
        }
    }

    @Override
    public void onResult(String res) {
        if (res == null) {
            this.callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            // This outer try catches what the inner one cannot: an exception from the log call or
            // from the callback's own onSuccess is also reported as failure code 1.
            try {
                Log.i("getScoreRankHistory", "单科getScoreRankHistory::response::" + res);
                RankHistory data;
                try {
                    // Parse errors are caught here first so they report failure once and return,
                    // without reaching the outer catch.
                    data = JsonParser.parseExamRankHistory(res);
                } catch (Exception e) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                    return;
                }

                // A null RankHistory from the parser is a failure, not an empty success.
                if (data != null) {
                    this.callback.onSuccess(data);
                } else {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }
    }

    @Override
    public void onError(int errCode, String err) {
        callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

}
