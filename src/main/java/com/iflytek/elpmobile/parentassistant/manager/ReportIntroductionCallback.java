/*
 * Handles the reply to a score report introduction request. The text is parsed by
 * JsonParser.parseReportIntroduction into a ReportIntroduction and passed to onSuccess. A null
 * reply, a parse exception or a null result gives onFailure with code 1. Account and token are
 * kept so that a refreshed session repeats the request through NetworkManager.getScoreReport, and
 * transport errors become -1 with the text for -1000.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ReportIntroduction;

class ReportIntroductionCallback extends AsyncResponseHandler {
    /**
     * Read only when a session refresh triggers a retry.
     */
    final NetworkManager networkManager;

    ReportIntroductionCallback(NetworkManager manager, String accountId, String token, Callbacks.ObjectCallback callback) {
        this.networkManager = manager;
        this.accountId = accountId;
        this.token = token;
        this.callback = callback;
    }

    // Repeats the request once the session has been refreshed.
    @Override
    public void onResult(boolean refreshed, String session) {
        if(refreshed) {
            // Only the session changes; account and token are the values from the constructor. A
            // failed refresh produces no callback.
            this.networkManager.getScoreReport(session, this.accountId, this.token, this.callback);
        }

    }

    @Override
    public void onResult(String response) {
        if(response == null) {
            // A null reply is reported before logging or parsing, with code 1 and the text for -1.
            this.callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            try {
                Log.i("getReportStart", "getReportStart::response::" + response);
                ReportIntroduction introduction = null;

                // A parse exception ends the method in its catch, so the null check below cannot
                // add a second onFailure.
                try {
                    introduction = JsonParser.parseReportIntroduction(response);
                } catch (Exception parseException) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                    return;
                }

                // A null result from the parser fails just like a thrown parse error.
                if(introduction == null) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                } else {
                    this.callback.onSuccess(introduction);
                }
            } catch (Exception e) {
                // Exceptions raised in the callback's onSuccess also reach this catch and produce
                // an onFailure.
                e.printStackTrace();
                this.callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }

    }

    @Override
    public void onError(int code, String message) {
        // The transport's own code and message are not passed on.
        this.callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

    final Callbacks.ObjectCallback callback;
    final String accountId;
    final String token;
}
