/*
 * Click handler that sets RESULT_CANCELED on the crop activity and finishes it, so the caller gets
 * no image back.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

import android.app.Activity;
import android.view.View;

/**
 * 放弃裁剪：不返回图片，关闭界面
 */
class DiscardClickListener implements View.OnClickListener {

    final CropImage activity;

    DiscardClickListener(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
