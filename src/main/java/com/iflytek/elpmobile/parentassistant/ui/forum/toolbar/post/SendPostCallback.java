/*
 * Routes the network callbacks of one SendPostHelper send to its listener, reading the helper's
 * package-private post, anonymity flag and listener.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;

import org.json.JSONObject;

class SendPostCallback extends AsyncResponseHandler {
    final SendPostHelper helper;

    SendPostCallback(SendPostHelper helper) {
        this.helper = helper;
    }

    /**
     * A true result resends the stored post with the same anonymity, which builds a fresh request
     * and a new callback.
     */
    @Override
    public void onResult(boolean result, String auth) {
        if (result) {
            helper.sendPost(helper.post, helper.anonymous);
        }
    }

    @Override
    public void onResult(String response) {
        if (helper.listener != null) {
            JSONObject jsonObject = JsonParser.parseJsonObject(response);
            // A missing errorCode defaults to -1, so only an explicit 0 counts as success.
            if (jsonObject == null || jsonObject.optInt("errorCode", -1) != 0) {
                helper.listener.onError();
                return;
            }
            helper.listener.onSuccess(jsonObject);
        }
    }

    @Override
    public void onError(int statuscode, String msg) {
        if (helper.listener != null) {
            helper.listener.onError();
        }
    }
}
