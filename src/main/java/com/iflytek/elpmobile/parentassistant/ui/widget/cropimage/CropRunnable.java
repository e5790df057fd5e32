/*
 * Builds a single HighlightView from sourceBitmap's size, installs it as the only box in
 * imageView, records it as cropView and redraws. It does nothing once the activity is finishing.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 在图片中央建立默认裁剪框：短边的 4/5，指定了 aspectX、aspectY 时按该比例
 */
class CropRunnable implements Runnable {

    final CropImage activity;

    CropRunnable(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        HighlightView hv = new HighlightView(activity.imageView);
        int width = activity.sourceBitmap.getWidth();
        int height = activity.sourceBitmap.getHeight();
        Rect imageRect = new Rect(0, 0, width, height);

        // Example: a 1000 by 600 bitmap with aspect 16:9 starts 480 wide, and its height becomes
        // 480*9/16 = 270; portrait aspects shrink the width instead.
        int cropWidth = Math.min(width, height) * 4 / 5;
        int cropHeight = cropWidth;
        boolean fixedAspect = activity.aspectX != 0 && activity.aspectY != 0;
        if (fixedAspect) {
            if (activity.aspectX > activity.aspectY) {
                cropHeight = cropWidth * activity.aspectY / activity.aspectX;
            } else {
                cropWidth = cropHeight * activity.aspectX / activity.aspectY;
            }
        }
        // Integer halves center the box in bitmap pixels; for example, x = (1000 - 480) / 2 = 260.
        int x = (width - cropWidth) / 2;
        int y = (height - cropHeight) / 2;
        RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);

        hv.initialize(activity.imageView.getImageMatrix(), imageRect, cropRect, false, fixedAspect);
        hv.setVisible(true);
        activity.imageView.highlightViews.clear();
        activity.imageView.highlightViews.add(hv);
        activity.cropView = hv;
        activity.imageView.invalidate();
    }
}
