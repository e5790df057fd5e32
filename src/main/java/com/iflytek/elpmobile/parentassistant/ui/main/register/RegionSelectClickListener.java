/*
 * On click, logs the event and opens SelectRegionActivity for a result.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;

class RegionSelectClickListener implements View.OnClickListener {
    final QuickRegisterActivity activity;

    RegionSelectClickListener(QuickRegisterActivity quickRegisterActivity) {
        this.activity = quickRegisterActivity;
    }

    @Override
    public void onClick(View v) {
        EventPlatformLogUtil.l(this.activity);
        // Request code 1 tells this launch apart from the school picker, which
        // SchoolSelectClickListener starts with code 2.
        this.activity.startActivityForResult(new Intent(this.activity.mContext, SelectRegionActivity.class), 1);
    }
}
