package com.iflytek.elpmobile.parentassistant.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片的加载（universal-image-loader，须已由 Application 初始化）
 */
public class ImageLoader2 {

    /**
     * 异步加载图片到 imageView，options 为 null 时用默认选项
     */
    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 加载中、地址为空、加载失败时都显示 defaultImageRes，内存和磁盘都缓存
     */
    public static DisplayImageOptions getDisplayOptions(int defaultImageRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageRes)
                .showImageForEmptyUri(defaultImageRes)
                .showImageOnFail(defaultImageRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static DisplayImageOptions buildOptions(boolean cacheInMemory, boolean cacheOnDisk) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .build();
    }

    /**
     * 同步加载图片，会阻塞，不能在主线程调用；失败时返回 null
     */
    public static Bitmap loadBitmap(String url, DisplayImageOptions options) {
        return ImageLoader.getInstance().loadImageSync(url, options);
    }
}
