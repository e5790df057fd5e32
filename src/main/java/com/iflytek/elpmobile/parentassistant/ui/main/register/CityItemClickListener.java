/*
 * Reacts to a tap on the city list by revealing the district panel and loading the districts of
 * that city.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles city selection from the second-level area list.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectRegionActivity activity;

    CityItemClickListener(SelectRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.thirdLayout.setVisibility(View.VISIBLE);
        // position indexes secondAreas directly, so the list adapter must show secondAreas in the
        // same order.
        activity.cityName = (activity.secondAreas.get(position)).getAreaName();
        activity.selectedCity = activity.secondAreas.get(position);
        activity.loadDistricts(activity.selectedCity);
    }
}
