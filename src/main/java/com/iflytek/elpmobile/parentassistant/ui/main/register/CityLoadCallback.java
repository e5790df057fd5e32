/*
 * Fills SelectRegionActivity's city column from a server reply: the JSON body's cityList array is
 * parsed with Gson into AreaInfo objects, appended to secondAreas, and then either the list or a
 * message panel is shown. An empty or unparsable reply shows a "no data" text with the refresh
 * button hidden, while a request failure shows a "check your network" text with refresh visible,
 * so only the failure case offers a retry.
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
 * Callback for loading the city list from the server.
 */
class CityLoadCallback implements com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback {

    private final SelectRegionActivity activity;

    CityLoadCallback(SelectRegionActivity activity) {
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
            // A missing cityList key makes getJSONArray throw, which the catch absorbs, leaving
            // secondAreas unchanged.
            JSONArray areas = jsonObj.getJSONArray("cityList");
            List<AreaInfo> cityList = gson.fromJson(areas.toString(), new CityTypeToken(this).getType());
            // Appends rather than replaces, so entries already in secondAreas stay in it.
            activity.secondAreas.addAll(cityList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.secondAreas != null && activity.secondAreas.size() > 0) {
            activity.secondList.setVisibility(View.VISIBLE);
            activity.secondNoNetLayout.setVisibility(View.GONE);
            activity.secondAdapter.notifyDataSetChanged();
        } else {
            activity.secondList.setVisibility(View.GONE);
            activity.secondNoNetLayout.setVisibility(View.VISIBLE);
            activity.secondRefreshButton.setVisibility(View.GONE);
            activity.secondNoNetText.setText("暂未获取到数据");
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.hideLoading();
        activity.secondList.setVisibility(View.GONE);
        activity.secondNoNetLayout.setVisibility(View.VISIBLE);
        activity.secondRefreshButton.setVisibility(View.VISIBLE);
        activity.secondNoNetText.setText("请检查您的网络");
    }
}
