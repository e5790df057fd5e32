/*
 * Stores the trial list from the reply on the ChildInfo at the given position of the list passed
 * in from MineFragment. The reply is parsed into ChildTrialInfo entries and set even when empty. A
 * parse or cast error is swallowed, and onResult and onFailure do nothing, so on any failure the
 * child keeps its previous trial list.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ChildTrialInfo;

import java.util.ArrayList;

import org.json.JSONObject;

class ChildTrialCallback implements Callbacks.ObjectStatusCallback {
    final MineFragment fragment;
    final ArrayList children;
    final int index;

    ChildTrialCallback(MineFragment fragment, ArrayList arrayList, int i) {
        this.fragment = fragment;
        children = arrayList;
        index = i;
    }

    @Override
    public void onResult(boolean status, String message) {
    }

    @Override
    public void onSuccess(Object response) {
        try {
            JSONObject json = JsonParser.parseJsonObject(response.toString());
            ArrayList<ChildTrialInfo> items = new ArrayList<>();
            items = JsonParser.parseChildTrialList(json);
            ((ChildInfo) children.get(index)).setTrialList(items);
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(int statusCode, String message) {
    }
}
