package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

import java.util.List;

import org.json.JSONObject;

/**
 * Loads the full school list, keeps it as schools, and shows either the list or the empty-data
 * view.
 */
class SchoolListCallback implements Callbacks.ObjectCallback {
    final ChooseInfoActivity activity;

    SchoolListCallback(ChooseInfoActivity chooseInfoActivity) {
        this.activity = chooseInfoActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        this.activity.dismissLoading();
        String result = obj.toString();
        Logger.log("devtag1", "result ==" + result);
        Gson gson = new Gson();
        JSONObject jsonObj = JsonParser.parseJsonObject(result);
        // A parse failure is swallowed, leaving schools unchanged; the size check below then
        // decides the view.
        try {
            List<SchoolInfo> citys = (List) gson.fromJson(jsonObj.getJSONArray("schoolList").toString(), new SchoolListTypeToken(this).getType());
            this.activity.schools = citys;
            // filteredSchools and schools point to the same list until a search replaces filteredSchools.
            this.activity.filteredSchools = this.activity.schools;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Having no data is not a network error, so the refresh button is hidden here, while
        // onFailure shows it.
        if (this.activity.schools == null || this.activity.schools.size() <= 0) {
            // 8 is GONE and 0 is VISIBLE.
            this.activity.listView.setVisibility(8);
            this.activity.noNetLayout.setVisibility(0);
            this.activity.refreshButton.setVisibility(8);
            this.activity.tipView.setText("暂未获取到数据");
            return;
        }
        this.activity.listView.setVisibility(0);
        this.activity.noNetLayout.setVisibility(8);
        this.activity.adapter.setItems(this.activity.schools);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        this.activity.dismissLoading();
        this.activity.listView.setVisibility(8);
        this.activity.noNetLayout.setVisibility(0);
        this.activity.refreshButton.setVisibility(0);
        this.activity.tipView.setText("请检查您的网络");
    }
}
