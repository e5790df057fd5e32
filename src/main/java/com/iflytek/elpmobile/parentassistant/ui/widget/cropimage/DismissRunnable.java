/*
 * Cleanup for a background job that unregisters the job from its activity's lifecycle events and
 * dismisses its dialog only while the dialog still has a window.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

/**
 * 后台任务结束（或界面销毁）时注销任务的生命周期监听并关闭进度框
 */
class DismissRunnable implements Runnable {

    final CropImage.BackgroundJob job;

    DismissRunnable(CropImage.BackgroundJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        job.activity.removeLifeCycleListener(job);
        if (job.dialog.getWindow() != null) {
            job.dialog.dismiss();
        }
    }
}
