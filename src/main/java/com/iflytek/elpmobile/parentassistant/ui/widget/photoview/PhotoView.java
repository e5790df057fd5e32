/*
 * An ImageView held to the MATRIX scale type, whose display matrix is owned by the
 * PhotoViewListeners created in the constructor, which also becomes its touch listener. Every
 * image setter and every size change calls update, which refits the new image and discards the
 * user's zoom and pan. Scale and tap settings are forwarded to the listeners.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先居中适配视图，之后可双指缩放、拖动和双击缩放（由 PhotoViewListeners 处理）
 */
public class PhotoView extends ImageView {

    private final PhotoViewListeners listeners;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // MATRIX mode is required for the setImageMatrix calls in PhotoViewListeners to take
        // effect.
        super.setScaleType(ScaleType.MATRIX);
        listeners = new PhotoViewListeners(this);
    }

    /**
     * 处理本视图手势的对象，退出时调用其 cleanup
     */
    public PhotoViewListeners getListeners() {
        return listeners;
    }

    public float getScale() {
        // Returns the user zoom only, where 1 means the fitted size.
        return listeners.getScale();
    }

    /**
     * 以视图中心为原点缩放到 scale 倍（相对于适配视图时的大小）
     */
    public void setScale(float scale) {
        listeners.setScale(scale);
    }

    /**
     * 替换默认的双击缩放和单击处理
     */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        listeners.setOnDoubleTapListener(listener);
    }

    public void setOnPhotoTapListener(PhotoViewListeners.OnPhotoTapListener listener) {
        listeners.setOnPhotoTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor may call image setters, for example for an src attribute,
        // before listeners is assigned, hence the null check.
        if (listeners != null) {
            listeners.update();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (listeners != null) {
            listeners.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (listeners != null) {
            listeners.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (listeners != null) {
            listeners.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        listeners.update();
    }
}
