/*
 * Fetches a student's score level for one exam through NetworkManager.requestScoreLevel and parses
 * it into a ScoreLevel. A true flag with a token re-sends the request with the stored student and
 * exam ids. A non-null reply is parsed by JsonParser.parseScoreLevel. A parsed object goes to
 * onSuccess, and a null reply, a parse exception or a null result each give failure code 1.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreLevel;

class ScoreLevelCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String studentId;
    final String examId;

    final ObjectCallback callback;

    ScoreLevelCallback(final NetworkManager manager, final String studentId, final String examId,
            final ObjectCallback callback) {
        super();
        this.manager = manager;
        this.studentId = studentId;
        this.examId = examId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean bSuccess, String newToken) {
        if (bSuccess) {
            manager.requestScoreLevel(newToken, studentId, examId, callback);
        }
    }

    @Override
    public void onResult(String res) {
        if (res == null) {
            callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            try {
                // The raw reply is logged under the tag "getScoreLevel".
                Log.i("getScoreLevel", "getScoreLevel::response::" + res);
                ScoreLevel data;
                try {
                    // Parse exceptions are handled here and return at once, so the outer catch
                    // only sees errors from the log call or from the callback itself.
                    data = JsonParser.parseScoreLevel(res);
                } catch (Exception e) {
                    callback.onFailure(1, AppErrorConstants.get(-1));
                    return;
                }

                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(1, AppErrorConstants.get(-1));
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }
    }

    @Override
    public void onError(int errCode, String err) {
        callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

}
