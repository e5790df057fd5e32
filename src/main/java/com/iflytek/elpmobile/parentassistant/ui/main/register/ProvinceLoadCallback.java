/*
 * Loads the first column of SelectRegionActivity: the reply's provinceList array becomes AreaInfo
 * objects, filledData turns them into RegionItems, regionComparator sorts them, and a fresh
 * RegionAdapter is attached to sortList. An empty or unparsable reply shows a "no data" text with
 * refresh hidden, while a request failure shows a "check your network" text with refresh visible.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.view.View;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback for loading the province list from the server.
 */
class ProvinceLoadCallback implements com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback {

    private final SelectRegionActivity activity;

    ProvinceLoadCallback(SelectRegionActivity activity) {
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
            JSONArray areas = jsonObj.getJSONArray("provinceList");
            // Unlike the city and district callbacks this replaces provinceList; if parsing
            // throws, provinceList keeps whatever it held before and the check below tests that
            // value.
            activity.provinceList = (List<AreaInfo>) gson.fromJson(areas.toString(), new ProvinceTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activity.provinceList != null && activity.provinceList.size() > 0) {
            activity.sortList.setVisibility(View.VISIBLE);
            activity.sortNoNetLayout.setVisibility(View.GONE);
            activity.regionItems = activity.filledData(activity.provinceList);
            // Sorting has to come after filledData and before the adapter is built, because
            // RegionAdapter places each group header on the first row carrying a letter, which
            // only groups rows correctly when equal letters are adjacent.
            Collections.sort(activity.regionItems, activity.regionComparator);
            activity.sortAdapter = new RegionAdapter(activity, activity.regionItems);
            activity.sortList.setAdapter(activity.sortAdapter);
        } else {
            activity.sortList.setVisibility(View.GONE);
            activity.sortNoNetLayout.setVisibility(View.VISIBLE);
            activity.sortRefreshButton.setVisibility(View.GONE);
            activity.sortNoNetText.setText("暂未获取到数据");
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.hideLoading();
        activity.sortList.setVisibility(View.GONE);
        activity.sortNoNetLayout.setVisibility(View.VISIBLE);
        activity.sortRefreshButton.setVisibility(View.VISIBLE);
        activity.sortNoNetText.setText("请检查您的网络");
    }
}
