/*
 * Handles the reply to an ability change request. A text response is parsed by
 * JsonParser.parseAbilityChange into an AbilityChange and handed to the caller's ObjectCallback. A
 * null reply, an unparsable reply or a null parse result becomes onFailure with code 1. The
 * constructor keeps every argument of the first request, so that when AsyncResponseHandler reports
 * a refreshed session, the same request can be sent again through NetworkManager with the new
 * session.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.AbilityChange;

class AbilityChangeCallback extends AsyncResponseHandler {
    /**
     * Read only in onResult(boolean, String), to send the request again.
     */
    final NetworkManager networkManager;

    AbilityChangeCallback(NetworkManager manager, String accountId, String token, String examId, Callbacks.ObjectCallback callback) {
        this.networkManager = manager;
        this.accountId = accountId;
        this.token = token;
        this.examId = examId;
        this.callback = callback;
    }

    // Repeats the request once the session has been refreshed.
    @Override
    public void onResult(boolean refreshed, String session) {
        if(refreshed) {
            // Only the session changes on the retry; account, token and exam id are the values
            // given to the constructor. If the refresh fails, the callback hears nothing.
            this.networkManager.requestAbilityChange(session, this.accountId, this.token, this.examId, this.callback);
        }

    }

    @Override
    public void onResult(String response) {
        if(response == null) {
            // A null reply fails before logging or parsing, with code 1 and the text
            // AppErrorConstants holds for -1.
            this.callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            try {
                Log.i("getMissionList", "getMissionList::response::" + response);
                AbilityChange change = null;

                // The early return prevents the outer catch from adding a second onFailure.
                try {
                    change = JsonParser.parseAbilityChange(response);
                } catch (Exception parseException) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                    return;
                }

                // A null result from the parser is reported the same way as a parse exception.
                if(change == null) {
                    this.callback.onFailure(1, AppErrorConstants.get(-1));
                } else {
                    this.callback.onSuccess(change);
                }
            } catch (Exception e) {
                // Exceptions thrown inside the callback also end here, so onFailure can follow
                // onSuccess.
                e.printStackTrace();
                this.callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }

    }

    @Override
    public void onError(int code, String message) {
        // The incoming code and message are dropped, so callers see -1 and the text for -1000
        // whatever the transport reported.
        this.callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

    final Callbacks.ObjectCallback callback;
    final String accountId;
    final String examId;
    final String token;
}
