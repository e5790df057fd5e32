/*
 * Handles the reply of a network request: on success the response text is parsed as JSON, turned
 * into a list of child trial records and stored on the current child of the global user info,
 * after which the user cache is saved. Failure and result notifications do nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.introduce;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ChildTrialInfo;

import java.util.ArrayList;

import org.json.JSONObject;

class ActivityTrialCallback implements Callbacks.ObjectStatusCallback {

    final VipIntroduceActivity activity;

    ActivityTrialCallback(VipIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            JSONObject jsonObject = JsonParser.parseJsonObject(obj.toString());
            ArrayList<ChildTrialInfo> trialList = new ArrayList<>();
            trialList = JsonParser.parseChildTrialList(jsonObject);
            GlobalVariables.getUserInfo().getCurrChild().setTrialList(trialList);
            // Reached only after the list is stored; an exception at any earlier step is swallowed
            // and skips the save as well.
            GlobalVariables.updateUserCache();
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {

    }

    @Override
    public void onResult(boolean status, String errorInfo) {

    }

}
