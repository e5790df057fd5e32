/*
 * Wraps a getSocialDetail request and turns the response into a ScoreDeatil object. A true status
 * flag sends the request again with the received string and both stored strings. Every failure in
 * onResult(String), whether a null response, a parse exception or a null parse result, reports
 * code 1 with the text AppErrorConstants gives for -1.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreDeatil;

class ScoreDetailRequestCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final String paramString1Copy;
    final String paramString2Copy;
    final Callbacks.ObjectCallback requestCallback;

    ScoreDetailRequestCallback(NetworkManager manager, String param1, String param2, Callbacks.ObjectCallback callback) {
        super();
        this.networkManager = manager;
        this.paramString1Copy = param1;
        this.paramString2Copy = param2;
        this.requestCallback = callback;
    }

    @Override
    public void onResult(boolean flag, String s) {
        if (flag) {
            this.networkManager.getSocialDetail(s, this.paramString1Copy, this.paramString2Copy, this.requestCallback);
        }
    }

    @Override
    public void onResult(String result) {
        // A null response never reaches the parser.
        if (result == null) {
            this.requestCallback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            // Logs the full response text under the tag "test".
            Log.i("test", "httpTest::response::" + result);
            ScoreDeatil scoreDetail;
            try {
                scoreDetail = JsonParser.parseScoreDetail(result);
            } catch (Exception e) {
                this.requestCallback.onFailure(1, AppErrorConstants.get(-1));
                // Returns at once, so onSuccess cannot also run after a parse failure.
                return;
            }
            if (scoreDetail != null) {
                this.requestCallback.onSuccess(scoreDetail);
            } else {
                this.requestCallback.onFailure(1, AppErrorConstants.get(-1));
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The incoming code and message are ignored; the callback always receives -1 and the text
        // looked up for -1000.
        this.requestCallback.onFailure(-1, AppErrorConstants.get(-1000));
    }
}
