/*
 * Returns the tapped school to whoever started ChooseInfoActivity, but only when that activity
 * runs in getschool mode.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;

import java.io.Serializable;

class SchoolItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseInfoActivity activity;

    SchoolItemClickListener(ChooseInfoActivity chooseInfoActivity) {
        this.activity = chooseInfoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In any other mode a tap does nothing; type must be non-null, since equals is called on
        // it.
        if (this.activity.type.equals("getschool")) {
            EventPlatformLogUtil.r(this.activity);
            Intent sendIntent = new Intent();
            // position indexes filteredSchools, so that field must hold the list the adapter shows
            // or a different school is returned; -1 is RESULT_OK.
            sendIntent.putExtra("schoolinfo", (Serializable) this.activity.filteredSchools.get(position));
            this.activity.setResult(-1, sendIntent);
            this.activity.finish();
        }
    }
}
