/*
 * Fills the third column of SelectRegionActivity with the districts of the chosen city: the
 * reply's distinctList array is parsed by Gson into AreaInfo objects and appended to thirdAreas,
 * after which either the list or a message panel is shown. Empty or unparsable data shows a "no
 * data" text without a refresh button, and a request failure shows a "check your network" text
 * with the refresh button visible.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.view.View;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback for loading the district list from the server.
 */
class DistrictLoadCallback implements com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback {

    private final SelectRegionActivity activity;

    DistrictLoadCallback(SelectRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.hideLoading();
        String json = result.toString();
        Logger.log("RegionDebug", "result ==" + json);
        Gson gson = new Gson();
        JSONObject jsonObj = JsonParser.parseJsonObject(json);
        try {
            // The key is read exactly as "distinctList"; if it is absent getJSONArray throws and
            // the catch leaves thirdAreas as it was.
            JSONArray areas = jsonObj.getJSONArray("distinctList");
            List<AreaInfo> districtList = gson.fromJson(areas.toString(), new DistrictTypeToken(this).getType());
            // Appended, so districts already held in thirdAreas are kept alongside the new ones.
            activity.thirdAreas.addAll(districtList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.thirdAreas != null && activity.thirdAreas.size() > 0) {
            activity.thirdList.setVisibility(View.VISIBLE);
            activity.thirdNoNetLayout.setVisibility(View.GONE);
            activity.thirdAdapter.notifyDataSetChanged();
        } else {
            activity.thirdList.setVisibility(View.GONE);
            activity.thirdNoNetLayout.setVisibility(View.VISIBLE);
            activity.thirdRefreshButton.setVisibility(View.GONE);
            activity.thirdNoNetText.setText("暂未获取到数据");
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.hideLoading();
        activity.thirdList.setVisibility(View.GONE);
        activity.thirdNoNetLayout.setVisibility(View.VISIBLE);
        activity.thirdRefreshButton.setVisibility(View.VISIBLE);
        activity.thirdNoNetText.setText("请检查您的网络");
    }
}
