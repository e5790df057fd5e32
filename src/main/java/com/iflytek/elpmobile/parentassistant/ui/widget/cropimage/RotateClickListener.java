/*
 * On click, advances the activity's rotation state, replaces sourceBitmap with the result of
 * CropImage.rotate90, then calls startRotateTask.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

import android.view.View;

/**
 * 旋转：把图片再顺时针转 90 度，然后重新显示并建立裁剪框
 */
class RotateClickListener implements View.OnClickListener {

    final CropImage activity;

    RotateClickListener(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getNextRotation();
        activity.sourceBitmap = CropImage.rotate90(activity.sourceBitmap);
        activity.startRotateTask();
    }
}
