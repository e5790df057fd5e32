/*
 * Keeps a grid cell's GIF badge in step with its image load: the badge is shown or hidden when the
 * load completes and hidden when it fails. The start and cancel events keep
 * SimpleImageLoadingListener's default handling.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 九宫格单元的图片加载监听：GIF 图加载完成后显示角标，失败时隐藏角标
 */
class ImageLoadListener extends SimpleImageLoadingListener {
    final NineGridImageView gridView;
    final ImageView imageView;
    final ImageView gifFlag;

    ImageLoadListener(NineGridImageView gridView, ImageView imageView, ImageView gifFlag) {
        this.gridView = gridView;
        this.imageView = imageView;
        this.gifFlag = gifFlag;
    }

    /**
     * The suffix check is case-sensitive and includes any query string, so an address ending in
     * ".GIF", or one such as "a.gif?w=100", leaves the badge invisible.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // 与图片浏览页相同，按地址后缀判断是否为 GIF
        gifFlag.setVisibility(imageUri != null && imageUri.endsWith(".gif") ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        gifFlag.setVisibility(View.INVISIBLE);
    }
}
