/*
 * Handles a tap on the sorted province list: shows the city panel, hides any district panel left
 * from an earlier pick, and loads the cities of the chosen province.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles province selection from the region list.
 */
class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectRegionActivity activity;

    ProvinceItemClickListener(SelectRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.secondLayout.setVisibility(View.VISIBLE);
        activity.thirdLayout.setVisibility(View.GONE);
        // position indexes regionItems, the same sorted list the RegionAdapter displays.
        activity.provinceName = (activity.regionItems.get(position)).getArea().getAreaName();
        activity.selectedProvince = (activity.regionItems.get(position)).getArea();
        activity.loadCities(activity.selectedProvince);
    }
}
