package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

import java.util.List;

import org.json.JSONObject;

/**
 * Handles a school search result; an empty result brings back the full list.
 */
class SchoolSearchCallback implements Callbacks.ObjectCallback {
    final ChooseInfoActivity activity;

    SchoolSearchCallback(ChooseInfoActivity chooseInfoActivity) {
        this.activity = chooseInfoActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        this.activity.dismissLoading();
        // The three filter views are hidden first and shown again only when the search finds
        // nothing.
        this.activity.filterOne.setVisibility(8);
        this.activity.filterTwo.setVisibility(8);
        this.activity.filterThree.setVisibility(8);
        String result = obj.toString();
        Logger.debug("devtag2", "result ==" + result);
        Gson gson = new Gson();
        JSONObject jsonObj = JsonParser.parseJsonObject(result);
        // A parse failure keeps the previous schools value, so a bad response can leave earlier
        // results in the list.
        try {
            List<SchoolInfo> citys = (List) gson.fromJson(jsonObj.getJSONArray("schoolList").toString(), new SchoolSearchTypeToken(this).getType());
            this.activity.schools = citys;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.activity.schools == null || this.activity.schools.size() <= 0) {
            // No search results: show the hint views and fall back to the full list
            this.activity.filterOne.setVisibility(0);
            this.activity.filterTwo.setVisibility(0);
            this.activity.filterThree.setVisibility(0);
            this.activity.listLayout.setVisibility(0);
            this.activity.noNetLayout.setVisibility(8);
            this.activity.listAdapter.setData(this.activity.allSchools);
            // Reset so that item clicks index into the same list the adapter now shows.
            this.activity.schools = this.activity.allSchools;
            return;
        }
        this.activity.listLayout.setVisibility(0);
        this.activity.noNetLayout.setVisibility(8);
        // Only the search results are bound; allSchools is kept for the fallback above.
        this.activity.listAdapter.setData(this.activity.schools);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        this.activity.dismissLoading();
        this.activity.listLayout.setVisibility(8);
        this.activity.noNetLayout.setVisibility(0);
        this.activity.refreshButton.setVisibility(0);
        this.activity.emptyText.setText("请检查您的网络");
    }
}
