/*
 * Passes the view and the loaded bitmap's width and height to ReceiveNoticeAdapter.limitHeight;
 * the start, failure and cancel events do nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Resizes a notice picture once it has loaded; the other loading events are ignored.
 */
class NoticeImageLoadListener implements ImageLoadingListener {

    private final ReceiveNoticeAdapter adapter;

    NoticeImageLoadListener(ReceiveNoticeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only successful loads reach this call, so after a failed or cancelled load the view
        // keeps whatever size it already had.
        adapter.limitHeight(view, loadedImage.getWidth(), loadedImage.getHeight());
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
