/*
 * Starts the LoadingDialog's current animationDrawable when run; show posts it to the loading
 * view.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

/**
 * 开始播放加载动画
 */
class LoadingStartRunnable implements Runnable{

    LoadingStartRunnable(LoadingDialog loadingDialog){
        dialog=loadingDialog;
    }

    final LoadingDialog dialog;

    @Override
    public void run() {
        dialog.animationDrawable.start();
    }
}
