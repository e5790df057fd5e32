/*
 * Fetches one student's data for one exam through NetworkManager.getUserExamData and delivers it
 * as a UserExamData. A true flag with a token re-sends the request with the stored ids. A non-null
 * reply is first parsed as a JSON object. The text under its "userExamData" key is then parsed by
 * JsonParser.parseUserExamData, and the result goes to onSuccess. Every failed stage reports code
 * 1 with the text from AppErrorConstants.get(-1).
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.UserExamData;

import org.json.JSONException;
import org.json.JSONObject;

class UserExamCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String studentId;
    final String examId;

    final ObjectCallback callback;

    UserExamCallback(final NetworkManager manager, final String studentId, final String examId,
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
            manager.getUserExamData(newToken, studentId, examId, callback);
        }
    }

    @Override
    public void onResult(String res) {
        if (res == null) {
            callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            JSONObject obj = null;
            try {
                // A null object from this parse goes to the else branch below and is reported as
                // failure code 1.
                obj = JsonParser.parseJsonObject(res);
                Log.i("test", "httpTest::response::" + res);
                if (obj != null) {
                    // getString throws JSONException if "userExamData" is missing, and the outer
                    // catch reports it as failure code 1.
                    String userExamDataStr = obj.getString("userExamData");
                    UserExamData data;
                    // This inner try reports a parse error and returns so the callback is not also
                    // given a success.
                    try {
                        data = JsonParser.parseUserExamData(userExamDataStr);
                    } catch (Exception e) {
                        callback.onFailure(1, AppErrorConstants.get(-1));
                        return;
                    }

                    // A null UserExamData from the parser counts as failure.
                    if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure(1, AppErrorConstants.get(-1));
                    }
                } else {
                    callback.onFailure(1, AppErrorConstants.get(-1));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }
    }

    @Override
    public void onError(int errCode, String err) {
        callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

}
