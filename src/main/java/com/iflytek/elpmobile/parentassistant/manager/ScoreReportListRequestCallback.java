/*
 * Wraps a requestExamList request and turns its JSON response into a list of
 * UserExamSummaryArchive entries read from the "list" field. A true status flag sends the request
 * again with the received string, the stored string and both ints. Each failure reports code 1
 * with the text for -1: a null response, a null JSON object, a missing "list" key, a parse
 * exception or a null list. onError replaces any network error with -1 and the text for -1000.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreDeatil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ScoreReportListRequestCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final String paramString1Copy;
    final int paramInt1Copy;
    final int paramInt2Copy;
    final Callbacks.ObjectCallback requestCallback;

    ScoreReportListRequestCallback(NetworkManager manager, String param1, int param2, int param3, Callbacks.ObjectCallback callback) {
        super();
        this.networkManager = manager;
        this.paramString1Copy = param1;
        this.paramInt1Copy = param2;
        this.paramInt2Copy = param3;
        this.requestCallback = callback;
    }

    @Override
    public void onResult(boolean flag, String s) {
        if (flag) {
            this.networkManager.requestExamList(s, this.paramString1Copy, this.paramInt1Copy, this.paramInt2Copy, this.requestCallback);
        }
    }

    @Override
    public void onResult(String result) {
        if (result == null) {
            this.requestCallback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            try {
                JSONObject jsonObject = JsonParser.parseJsonObject(result);
                Log.i("getScoreReportList", "getScoreReportList::response::" + result);
                if (jsonObject != null) {
                    // JSONObject.getString throws JSONException when "list" is missing or null,
                    // and the outer catch turns that into onFailure.
                    String listStr = jsonObject.getString("list");
                    List<ScoreDeatil.UserExamSummaryArchive> list;
                    try {
                        // Exceptions from this parse are caught here on their own, so they report
                        // failure and return instead of reaching the JSONException handler.
                        list = JsonParser.parseUserExamSummaryList(listStr);
                    } catch (Exception e) {
                        this.requestCallback.onFailure(1, AppErrorConstants.get(-1));
                        return;
                    }
                    // An empty, non-null list still counts as success.
                    if (list != null) {
                        this.requestCallback.onSuccess(list);
                    } else {
                        this.requestCallback.onFailure(1, AppErrorConstants.get(-1));
                    }
                } else {
                    this.requestCallback.onFailure(1, AppErrorConstants.get(-1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.requestCallback.onFailure(1, AppErrorConstants.get(-1));
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The original code and message are not passed on.
        this.requestCallback.onFailure(-1, AppErrorConstants.get(-1000));
    }
}
