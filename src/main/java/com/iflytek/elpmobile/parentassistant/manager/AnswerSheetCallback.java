/*
 * Turns a JSON array reply into a list of strings for the caller. Each element is read with
 * getString and collected, and the list goes to onSuccess only when it holds at least one entry. A
 * failed parse and an empty array both end in onFailure with code 1. A refreshed session sends the
 * request again through NetworkManager.getUserSheet with the stored account and token.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

import java.util.ArrayList;

import org.json.JSONArray;

class AnswerSheetCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;

    AnswerSheetCallback(NetworkManager manager, String accountId, String token, Callbacks.ObjectCallback callback) {
        this.networkManager = manager;
        this.accountId = accountId;
        this.token = token;
        this.callback = callback;
    }

    // Repeats the request once the session has been refreshed.
    @Override
    public void onResult(boolean refreshed, String session) {
        if(refreshed) {
            this.networkManager.getUserSheet(session, this.accountId, this.token, this.callback);
        }

    }

    @Override
    public void onResult(String response) {
        Log.i("getAnswerUserSheet", "getAnswerUserSheet::response::" + response);
        // Raw list of element strings; for example, the reply ["s1","s2"] yields a list of two
        // entries.
        ArrayList sheets = new ArrayList();

        try {
            JSONArray array = new JSONArray(response);

            for(int index = 0; index < array.length(); ++index) {
                String sheet = array.getString(index);
                sheets.add(sheet);
            }
        } catch (Exception e) {
            // Any exception while building the array or reading an element drops the partial list.
            // The return keeps the size check below from adding a second onFailure.
            this.callback.onFailure(1, AppErrorConstants.get(-1));
            return;
        }

        if(sheets.size() > 0) {
            // This call sits outside the try, so an exception from the caller's onSuccess
            // propagates instead of becoming onFailure.
            this.callback.onSuccess(sheets);
        } else {
            this.callback.onFailure(1, AppErrorConstants.get(-1));
        }

    }

    @Override
    public void onError(int code, String message) {
        // The server's code and message pass through unchanged.
        this.callback.onFailure(code, message);
    }

    final Callbacks.ObjectCallback callback;
    final String accountId;
    final String token;
}
