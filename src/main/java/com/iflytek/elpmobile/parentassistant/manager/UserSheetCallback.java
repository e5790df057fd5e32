package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Handler that turns a JSON array response into a list of strings for the caller.
 */
class UserSheetCallback extends AsyncResponseHandler {
    final NetworkManager networkManager;
    final ObjectCallback callback;
    final String paperId;
    final String childId;

    UserSheetCallback(NetworkManager networkManager, String childId, String paperId, ObjectCallback callback) {
        this.networkManager = networkManager;
        this.childId = childId;
        this.paperId = paperId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag re-runs getUserSheet with the stored child id and paper id.
            this.networkManager.getUserSheet(response, this.childId, this.paperId, this.callback);
        }
    }

    @Override
    public void onResult(String response) {
        Log.i("getUserSheet", "getUserSheet::response::" + response);
        List<String> users = new ArrayList();
        try {
            JSONArray arr = new JSONArray(response);
            // Every element is read as a string, so an array like [1,"a"] gives ["1","a"].
            for (int i = 0; i < arr.length(); i++) {
                users.add(arr.getString(i));
            }
        } catch (Exception e) {
            // Input that is not a JSON array, or an element that can't be read, reports code 1
            // with the message for -1.
            this.callback.onFailure(1, AppErrorConstants.get(-1));
            return;
        }
        // An empty array counts as a failure, so success always carries at least one entry.
        if (users.size() > 0) {
            this.callback.onSuccess(users);
        } else {
            this.callback.onFailure(1, AppErrorConstants.get(-1));
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        this.callback.onFailure(errCode, errorMessage);
    }
}
