/*
 * Loading listener for one image view that drives the pager activity's progress bar. It shows the
 * bar when loading starts and hides it when loading completes or fails. On failure it also shows a
 * damaged-image placeholder.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.parentassistant.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
    final ImagePagerActivity activity;
    final ImageView imageView;

    ImageLoadListener(ImagePagerActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // CENTER draws the placeholder at its own size instead of stretching it across the view,
        // and the opaque grey background fills the space around it.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setBackgroundColor(0xFFdcdcdc);
        imageView.setImageResource(R.drawable.imagepager_image_damaged);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
