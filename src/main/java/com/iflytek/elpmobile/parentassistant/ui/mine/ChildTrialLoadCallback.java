/*
 * Loads the current child's trial list, then shows the child at the stored position in
 * ChildListActivity. showChildAt runs after a parsed reply, a parse error and a request failure
 * alike, so the screen moves on whether or not trial data arrived.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ChildTrialInfo;

import java.util.ArrayList;

import org.json.JSONObject;

class ChildTrialLoadCallback implements Callbacks.ObjectStatusCallback {
    final ChildListActivity activity;
    final int index;

    ChildTrialLoadCallback(ChildListActivity activity, int i) {
        this.activity = activity;
        index = i;
    }

    @Override
    public void onResult(boolean status, String message) {
    }

    @Override
    public void onSuccess(Object response) {
        ArrayList<ChildTrialInfo> items = new ArrayList<>();
        String result = response.toString();
        try {
            JSONObject json = JsonParser.parseJsonObject(result);
            items = JsonParser.parseChildTrialList(json);
            // An empty parsed list leaves the existing trial list in place instead of clearing it.
            if (items.size() > 0) {
                // Writes to the global current child, not to the childList entry at index.
                GlobalVariables.getUserInfo().getCurrChild().setTrialList(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showChildAt(index);
    }

    @Override
    public void onFailure(int statusCode, String message) {
        activity.showChildAt(index);
    }
}
