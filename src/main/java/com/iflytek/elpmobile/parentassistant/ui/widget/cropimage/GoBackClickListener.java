/*
 * Click handler that sets RESULT_CANCELED on the crop activity and finishes it, so the caller gets
 * no image back.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回：不返回图片，关闭界面
 */
class GoBackClickListener implements View.OnClickListener {

    final CropImage activity;

    GoBackClickListener(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
