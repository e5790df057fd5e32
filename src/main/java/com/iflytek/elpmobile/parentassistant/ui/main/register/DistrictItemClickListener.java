/*
 * Completes a region pick: builds a readable path from the province, city and district names and
 * returns it, with the chosen AreaInfo, to the caller of SelectRegionActivity.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;

import java.io.Serializable;

/**
 * Handles district selection from the third-level area list and returns the result.
 */
class DistrictItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectRegionActivity activity;

    DistrictItemClickListener(SelectRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.regionPath = activity.provinceName;
        // City names "市辖区" and "县" are left out of the path; for example province P, city "市辖区"
        // and district D give P followed only by D.
        if (!activity.cityName.equals("市辖区") && !activity.cityName.equals("县")) {
            activity.appendRegionPath(activity.cityName);
        }
        if (!(activity.thirdAreas.get(position)).getAreaName().equals("市辖区")) {
            activity.appendRegionPath((activity.thirdAreas.get(position)).getAreaName());
        }
        EventPlatformLogUtil.logRegionSelected(activity);
        Intent intent = new Intent();
        intent.putExtra("location", activity.regionPath);
        // AreaInfo must be Serializable or this cast throws; the -1 below is Activity.RESULT_OK.
        intent.putExtra("areainfo", (Serializable) activity.thirdAreas.get(position));
        activity.setResult(-1, intent);
        activity.finish();
    }
}
