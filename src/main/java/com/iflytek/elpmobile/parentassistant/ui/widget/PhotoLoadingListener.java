/*
 * Image-loader listener that shows PhotoViewActivity's loadingView when a load starts and hides it
 * when the load fails or completes; onLoadingCancelled is not overridden, so it keeps the empty
 * behaviour of SimpleImageLoadingListener.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PhotoLoadingListener extends SimpleImageLoadingListener {

    PhotoLoadingListener(PhotoViewActivity photoViewActivity) {
        activity = photoViewActivity;
    }

    final PhotoViewActivity activity;

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        activity.loadingView.setVisibility(View.GONE);
    }
}
