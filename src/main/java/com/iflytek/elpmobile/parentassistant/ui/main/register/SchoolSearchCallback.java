/*
 * Applies a school search reply to ChooseInfoActivity. The hint views are hidden, the reply's
 * schoolList array is parsed into filteredSchools, and the adapter then shows either those results
 * or, when there are none, the full schools list with the hints shown again. A failed request
 * hides the list and shows the no-network layout with the refresh button.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

import java.util.List;

import org.json.JSONObject;

class SchoolSearchCallback implements Callbacks.ObjectCallback {
    final ChooseInfoActivity activity;

    SchoolSearchCallback(ChooseInfoActivity chooseInfoActivity) {
        this.activity = chooseInfoActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        this.activity.dismissLoading();
        // The hints are hidden first so that only an empty result turns them back on.
        this.activity.remindView.setVisibility(8);
        this.activity.remindTwoView.setVisibility(8);
        this.activity.bottomView.setVisibility(8);
        String result = obj.toString();
        Logger.log("devtag2", "result ==" + result);
        Gson gson = new Gson();
        JSONObject jsonObj = JsonParser.parseJsonObject(result);
        // A parse failure keeps the previous filteredSchools value, so a bad response can leave earlier
        // results in the list.
        try {
            List<SchoolInfo> citys = (List) gson.fromJson(jsonObj.getJSONArray("schoolList").toString(), new SchoolSearchTypeToken(this).getType());
            this.activity.filteredSchools = citys;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.activity.filteredSchools == null || this.activity.filteredSchools.size() <= 0) {
            // No search results: show the hint views and fall back to the full list
            this.activity.remindView.setVisibility(0);
            this.activity.remindTwoView.setVisibility(0);
            this.activity.bottomView.setVisibility(0);
            this.activity.listView.setVisibility(0);
            this.activity.noNetLayout.setVisibility(8);
            this.activity.adapter.setItems(this.activity.schools);
            // Resetting filteredSchools means item clicks index the same full list the adapter now
            // shows.
            this.activity.filteredSchools = this.activity.schools;
            return;
        }
        this.activity.listView.setVisibility(0);
        this.activity.noNetLayout.setVisibility(8);
        // Only the search results are bound; schools is kept for the fallback above.
        this.activity.adapter.setItems(this.activity.filteredSchools);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        this.activity.dismissLoading();
        this.activity.listView.setVisibility(8);
        this.activity.noNetLayout.setVisibility(0);
        // The refresh button is made visible on failure, whereas the empty-result path leaves it
        // as it was.
        this.activity.refreshButton.setVisibility(0);
        this.activity.tipView.setText("请检查您的网络");
    }
}
