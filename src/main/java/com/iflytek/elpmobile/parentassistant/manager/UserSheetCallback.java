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
    final NetworkManager this$0;
    final ObjectCallback val$callback;
    final String val$key;
    final String val$userId;

    UserSheetCallback(NetworkManager networkManager, String userId, String key, ObjectCallback objectCallback) {
        this.this$0 = networkManager;
        this.val$userId = userId;
        this.val$key = key;
        this.val$callback = objectCallback;
    }

    @Override
    public void onResult(boolean cached, String response) {
        if (cached) {
            // A true flag re-runs getUserSheet with the stored user id and key.
            this.this$0.getUserSheet(response, this.val$userId, this.val$key, this.val$callback);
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
            this.val$callback.onFailure(1, AppErrorConstants.get(-1));
            return;
        }
        // An empty array counts as a failure, so success always carries at least one entry.
        if (users.size() > 0) {
            this.val$callback.onSuccess(users);
        } else {
            this.val$callback.onFailure(1, AppErrorConstants.get(-1));
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        this.val$callback.onFailure(errCode, errorMessage);
    }
}
