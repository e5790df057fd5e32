/*
 * Wraps a getPagedTopics request. Unlike the plain wrappers, it parses the response itself before
 * reporting. A true status flag sends the request again with the received string and the stored
 * string and two ints. A response becomes a list of NewReplysInfo plus a timestamp, and both are
 * handed to the ReplysStatusCallback.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.NewReplysInfo;

import java.util.List;

import org.json.JSONObject;

class NewRepliesRequestCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final String paramString1Copy;
    final int paramInt1Copy;
    final int paramInt2Copy;
    final Callbacks.ReplysStatusCallback requestCallback;

    NewRepliesRequestCallback(NetworkManager manager, String param1, int param2, int param3, Callbacks.ReplysStatusCallback callback) {
        super();
        this.networkManager = manager;
        this.paramString1Copy = param1;
        this.paramInt1Copy = param2;
        this.paramInt2Copy = param3;
        this.requestCallback = callback;
    }

    @Override
    public void onResult(boolean result, String message) {
        if (result) {
            this.networkManager.getPagedTopics(message, this.paramString1Copy, this.paramInt1Copy, this.paramInt2Copy, this.requestCallback);
        }
    }

    @Override
    public void onResult(String result) {
        JSONObject response = JsonParser.parseJsonObject(result);
        // optLong gives 0 when the "time" key is missing, so a response without a time still
        // succeeds, with time 0.
        long time = response.optLong("time");
        List<NewReplysInfo> list = JsonParser.parseNewReplys(response);
        // No null check on the callback here, unlike the plain wrappers, so one must be supplied.
        this.requestCallback.onSuccess(list, time);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.requestCallback.onFailure(errorCode, errorMessage);
    }
}
