/*
 * Row click handler for SchoolPopupWindow: it marks the row selected, passes that school on, then
 * closes the popup.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.parentassistant.ui.home.model.VacationSchoolInfo;

class SchoolItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolPopupWindow popup;
    SchoolItemClickListener(SchoolPopupWindow popup) {
        this.popup = popup;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.adapter.setSelectedPosition(position);
        // The listener is called without a null check, so setSchoolSelectListener must run before
        // any row is tapped.
        popup.listener.onSchoolSelected((VacationSchoolInfo) popup.schools.get(position));
        popup.dismissPopup();
    }
}
