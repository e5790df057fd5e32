/*
 * Click handler that passes straight to the activity's cropAndReturn.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

import android.view.View;

/**
 * 保存：裁剪出选框内的图片并返回
 */
class SaveClickListener implements View.OnClickListener {

    final CropImage activity;

    SaveClickListener(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cropAndReturn();
    }
}
