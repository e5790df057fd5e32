/*
 * Posts a centering step to activity.handler, blocks on a latch until that step has run, then
 * posts cropFinishRunnable, so the crop box is built only after centering.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

import java.util.concurrent.CountDownLatch;

/**
 * 后台任务：等主线程把新图片居中显示后，再在主线程建立裁剪框（cropFinishRunnable）
 */
class RotateTask implements Runnable {

    final CropImage activity;

    RotateTask(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final CountDownLatch latch = new CountDownLatch(1);
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // Centers only at scale 1, so an image the user has zoomed keeps its position.
                if (activity.imageView.getScale() == 1F) {
                    activity.imageView.center(true, true);
                }
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked because run cannot throw checked exceptions.
            throw new RuntimeException(e);
        }
        activity.handler.post(activity.cropFinishRunnable);
    }
}
