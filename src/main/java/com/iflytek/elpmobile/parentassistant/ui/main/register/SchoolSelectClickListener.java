/*
 * Opens ChooseInfoActivity in getschool mode for the region already chosen in
 * QuickRegisterActivity, refusing until a region exists.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class SchoolSelectClickListener implements View.OnClickListener {
    final QuickRegisterActivity activity;

    SchoolSelectClickListener(QuickRegisterActivity quickRegisterActivity) {
        this.activity = quickRegisterActivity;
    }

    @Override
    public void onClick(View v) {
        EventPlatformLogUtil.o(this.activity);
        // With no area chosen only a toast asking for the region is shown, so the region must be
        // picked before the school.
        if (this.activity.areaInfo == null) {
            ToastUtils.showTextDefault(this.activity, "请先选择孩子所在地区");
            return;
        }
        Intent intent = new Intent(this.activity.mContext, ChooseInfoActivity.class);
        intent.putExtra("type", "getschool");
        intent.putExtra("regionId", this.activity.areaInfo.getAreaId());
        // Request code 2; SchoolItemClickListener sends the chosen school back under the
        // schoolinfo extra.
        this.activity.startActivityForResult(intent, 2);
    }
}
