/*
 * Fetches a list of exam data for one student through NetworkManager.getUserExamList. A true flag
 * with a token re-sends the request with the stored student and exam ids. A non-null reply is
 * parsed as a JSON object. The text under its "userExamData" key is then parsed by
 * JsonParser.parseUserExamDataList into a List of UserExamData for onSuccess. Each failing stage
 * reports code 1 with the text from AppErrorConstants.get(-1).
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.UserExamData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class UserExamListCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String studentId;
    final String examId;

    final ObjectCallback callback;

    UserExamListCallback(final NetworkManager manager, final String studentId, final String examId,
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
            manager.getUserExamList(newToken, studentId, examId, callback);
        }
    }

    @Override
    public void onResult(String res) {
        if (res == null) {
            callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            JSONObject obj = null;
            try {
                // The reply is logged only once this parse has returned without throwing.
                obj = JsonParser.parseJsonObject(res);
                Log.i("test", "httpTest::response::" + res);
                if (obj != null) {
                    // The list is read from the "userExamData" key; if it is missing, getString
                    // throws JSONException, which the outer catch reports as failure code 1.
                    String list = obj.getString("userExamData");
                    List<UserExamData> data;
                    // List parse errors are caught here, reported once, and the method returns
                    // before any success can be sent.
                    try {
                        data = JsonParser.parseUserExamDataList(list);
                    } catch (Exception e) {
                        callback.onFailure(1, AppErrorConstants.get(-1));
                        return;
                    }

                    // A null list is a failure; a non-null list, even an empty one, goes to
                    // onSuccess.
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
