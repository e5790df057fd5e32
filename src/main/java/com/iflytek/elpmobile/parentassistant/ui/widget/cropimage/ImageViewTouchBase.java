/*
 * Displays a bitmap through one matrix: baseMatrix fits the rotated bitmap into the view, then
 * suppMatrix applies the user's zoom and pan. Setting a bitmap needs the view's size, so before
 * the first layout an ImageSetTask is stored for onLayout to run once; every later layout
 * recomputes baseMatrix for the new size. zoomTo clamps to maxZoom and re-centers, while the timed
 * overload posts a ZoomAnimationTask. Subclasses override postTranslate and zoomTo to keep
 * overlays aligned.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放平移的图片视图。显示矩阵 = 把图片适配到视图内的基础矩阵 + 用户缩放平移的矩阵。
 * 视图还没有尺寸时，设置图片推迟到第一次布局。
 */
abstract class ImageViewTouchBase extends ImageView {

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch buffer reused by getScale to read the matrix entries without allocating.
     */
    private final float[] matrixValues = new float[9];

    /** 正在显示的图片及其旋转角度 */
    protected final RotateBitmap bitmapDisplayed = new RotateBitmap(null);

    /**
     * Recomputed every time a bitmap is set, from the bitmap's displayed size over the view size.
     */
    private float maxZoom;
    final Handler handler = new Handler();
    private Runnable onLayoutRunnable;

    ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is required for setImageMatrix to control the drawing.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable r = onLayoutRunnable;
        if (r != null) {
            // Cleared before running, so the deferred set happens only once.
            onLayoutRunnable = null;
            r.run();
        }
        if (bitmapDisplayed.getBitmap() != null) {
            getProperBaseMatrix(bitmapDisplayed, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * 显示图片；resetSupp 为 true 时清除用户的缩放和平移
     */
    public void setBitmap(Bitmap bitmap, boolean resetSupp) {
        setImageRotateBitmapResetBase(new RotateBitmap(bitmap), resetSupp);
    }

    public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean resetSupp) {
        // Before layout the width is 0 and no fit scale can be worked out. Only the latest
        // deferred call is kept, since each one replaces onLayoutRunnable.
        if (getWidth() <= 0) {
            onLayoutRunnable = new ImageSetTask(this, bitmap, resetSupp);
            return;
        }
        if (bitmap.getBitmap() != null) {
            getProperBaseMatrix(bitmap, baseMatrix);
        } else {
            baseMatrix.reset();
        }
        super.setImageBitmap(bitmap.getBitmap());
        bitmapDisplayed.setBitmap(bitmap.getBitmap());
        bitmapDisplayed.setRotation(bitmap.getRotation());
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        maxZoom = maxZoom();
    }

    /**
     * 清除图片
     */
    public void clear() {
        setBitmap(null, true);
    }

    /**
     * 图片小于视图的方向上居中，大于视图的方向上不留空边
     */
    public void center(boolean horizontal, boolean vertical) {
        if (bitmapDisplayed.getBitmap() == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmapDisplayed.getBitmap().getWidth(), bitmapDisplayed.getBitmap().getHeight());
        getImageViewMatrix().mapRect(rect);

        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (rect.height() < viewHeight) {
                // Example: an image 400 tall at top 100 in an 800-tall view gets deltaY = 200 -
                // 100 = 100, which moves its top to 200.
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (rect.width() < viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        // Goes through postTranslate, so subclasses that override it move their overlays as well.
        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * 用户缩放的倍数，1 为刚好适配视图
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // Zoom in this class always uses equal x and y factors, so the x scale stands for both.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 以 (centerX, centerY) 为中心缩放到 scale 倍，不超过最大倍数
     */
    protected void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        // The target is turned into a relative factor; for example, going from 2 to 3 posts a
        // scale of 1.5 around the center.
        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        // Re-centering after scaling closes any gap that zooming out opened.
        center(true, true);
    }

    /**
     * 在 durationMs 毫秒内逐帧缩放到 scale 倍
     */
    protected void zoomTo(float scale, float centerX, float centerY, float durationMs) {
        // Linear rate in scale units per millisecond; for example, going from 1 to 2.5 over 300 ms
        // is 0.005 per ms. The task also gets the start time and the starting scale to compute
        // each frame.
        float incrementPerMs = (scale - getScale()) / durationMs;
        handler.post(new ZoomAnimationTask(this, durationMs, System.currentTimeMillis(), getScale(),
                incrementPerMs, centerX, centerY));
    }

    protected void postTranslate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }

    /**
     * 当前的显示矩阵（基础矩阵后接用户矩阵）
     */
    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so the user's zoom and pan act in view
        // coordinates on top of the fitted image.
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * 图片按旋转角度摆正后等比缩放到视图内并居中；放大不超过 3 倍
     */
    private void getProperBaseMatrix(RotateBitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.getDisplayWidth();
        float h = bitmap.getDisplayHeight();
        matrix.reset();
        // Takes the smaller of the two fit ratios, each capped at 3; for example, a 200 by 100
        // bitmap in a 1080 by 1920 view gets 3, not 5.4.
        float scale = Math.min(Math.min(viewWidth / w, 3.0f), Math.min(viewHeight / h, 3.0f));
        // The bitmap's rotation matrix comes first, so the fit and the centering use the rotated
        // width and height.
        matrix.postConcat(bitmap.getImageMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
    }

    /**
     * 最大缩放倍数：图片能放大到视图 4 倍大小，至少 1
     */
    private float maxZoom() {
        if (bitmapDisplayed.getBitmap() == null) {
            return 1F;
        }
        // Example: a 2000 by 1000 image in a 1000 by 1000 view gives fw 2 and fh 1, so the maximum
        // zoom is 8.
        float fw = (float) bitmapDisplayed.getDisplayWidth() / getWidth();
        float fh = (float) bitmapDisplayed.getDisplayHeight() / getHeight();
        return Math.max(1F, Math.max(fw, fh) * 4);
    }
}
