/*
 * Fetches the scores a student lost in one subject of one exam through NetworkManager.getScoreLose
 * and parses them into a ScoreLose. A true flag with a token re-sends the request with the stored
 * student, subject and exam ids. A non-null reply is parsed by JsonParser.parseScoreLose, and a
 * parsed object goes to onSuccess. A null reply, a parse exception or a null result gives failure
 * code 1 with the text from AppErrorConstants.get(-1).
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreLose;

class ScoreLoseCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String studentId;
    final String subjectId;
    final String examId;

    final ObjectCallback callback;

    ScoreLoseCallback(final NetworkManager manager, final String studentId,
            final String subjectId, final String examId, final ObjectCallback callback) {
        super();
        this.manager = manager;
        this.studentId = studentId;
        this.subjectId = subjectId;
        this.examId = examId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean bSuccess, String newToken) {
        if (bSuccess) {
            manager.getScoreLose(newToken, studentId, subjectId, examId, callback);
        }
    }

    @Override
    public void onResult(String res) {
        if (res == null) {
            callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            try {
                Log.i("test", "httpTest::response::" + res);
                ScoreLose data;
                try {
                    // Parse errors are caught at this level and return at once, so they report
                    // failure only once.
                    data = JsonParser.parseScoreLose(res);
                } catch (Exception e) {
                    callback.onFailure(1, AppErrorConstants.get(-1));
                    return;
                }

                // A null ScoreLose from the parser is reported as failure rather than as success.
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
