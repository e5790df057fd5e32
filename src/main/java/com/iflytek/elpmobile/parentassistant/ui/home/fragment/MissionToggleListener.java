/*
 * Click listener that expands or collapses a mission's detail layout. The open state is kept as an
 * Integer tag on the header layout: 0 means collapsed and 1 means expanded.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.ui.home.model.AbilityChange;

class MissionToggleListener implements View.OnClickListener {
    final AbilityChangeFragment fragment;
    final AbilityChange.MissionItem missionItem;
    final LinearLayout headerLayout;
    final LinearLayout detailLayout;

    MissionToggleListener(AbilityChangeFragment fragment, AbilityChange.MissionItem missionItem, LinearLayout headerLayout, LinearLayout detailLayout) {
        this.fragment = fragment;
        this.missionItem = missionItem;
        this.headerLayout = headerLayout;
        this.detailLayout = detailLayout;
    }

    @Override
    public void onClick(View v) {
        // Missions with a pass count above zero ignore clicks, so their details are never toggled
        // here.
        if (missionItem.getPassTimes() > 0) {
            return;
        }
        // The header tag must already hold an Integer before the first click, because it is cast
        // without a check.
        if ((Integer) headerLayout.getTag() == 0) {
            detailLayout.setVisibility(View.VISIBLE);
            headerLayout.setTag(1);
        } else {
            headerLayout.setTag(0);
            detailLayout.setVisibility(View.GONE);
        }
    }
}
