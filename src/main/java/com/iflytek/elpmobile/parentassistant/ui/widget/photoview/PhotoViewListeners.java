/*
 * Owns the matrices behind a PhotoView: baseMatrix fits the image into the view, suppMatrix holds
 * the user's zoom and pan, and drawMatrix is their product pushed to the view. Touch events feed a
 * ScaleGestureDetector and a GestureDetector. Pinches and double taps scale suppMatrix, drags
 * translate it, and every change passes through checkBounds before being applied. checkBounds also
 * records which horizontal edge is reached, which onScroll uses to hand the gesture back to a
 * parent. After cleanup the view reference is null, and methods that use it return early.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

/**
 * PhotoView 的手势处理：双指缩放（1 到 3 倍）、放大后拖动、双击在 1 倍和 2 倍间切换、单击图片回调。
 * 图片显示矩阵 = 适配视图的基础矩阵 + 用户缩放拖动的矩阵；图片不大于视图时居中，否则不留空边。
 * 图片已拖到左右边缘时，把横向滑动让给外层（如 ViewPager）。
 */
public class PhotoViewListeners extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        /**
         * @param x 点击位置在图片宽度中的比例（0 到 1）
         * @param y 点击位置在图片高度中的比例（0 到 1）
         */
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;
    private static final float DOUBLE_TAP_SCALE = 2.0f;

    private PhotoView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;
    /** 横向已拖到边缘：0 左边缘，1 右边缘，2 两边都到（图片不宽于视图），-1 都没到 */
    private int scrollEdge = 2;

    /**
     * Registers itself as the view's touch listener, so a touch listener set on the PhotoView
     * later replaces all of this handling.
     */
    PhotoViewListeners(PhotoView imageView) {
        this.imageView = imageView;
        gestureDetector = new GestureDetector(imageView.getContext(), this);
        gestureDetector.setOnDoubleTapListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Clamps the resulting zoom to 1 through 3, then converts it back to a
                        // relative factor around the pinch focus; at 2.5 with a factor of 1.5, the
                        // target 3.75 clamps to 3, so the step is 1.2.
                        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                        scaleBy(target / getScale(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        imageView.setOnTouchListener(this);
    }

    void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        // Passing null restores this object's own double-tap and single-tap handling.
        gestureDetector.setOnDoubleTapListener(listener != null ? listener : this);
    }

    void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /**
     * 图片或视图大小变化后重新适配：图片等比缩放到视图内并居中，清除用户的缩放和拖动
     */
    void update() {
        if (imageView == null) {
            return;
        }
        Drawable d = imageView.getDrawable();
        // The available area excludes padding. With no drawable, no laid-out size or an intrinsic
        // size of 0 or less, baseMatrix stays the identity. A 400x200 image in a 300x300 area is
        // scaled by 0.75 to 300x150 and shifted down 75.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // Reads the scale from suppMatrix alone; every scale applied is uniform, so MSCALE_X is
        // enough.
        return matrixValues[Matrix.MSCALE_X];
    }

    void setScale(float scale) {
        if (imageView == null) {
            return;
        }
        // Converts the absolute target into a factor relative to the current zoom, pivoting at the
        // view center; going from 2 to 1 gives a factor of 0.5.
        scaleBy(scale / getScale(), imageView.getWidth() / 2f, imageView.getHeight() / 2f);
    }

    /**
     * 退出时解除与视图的关联
     */
    public void cleanup() {
        if (imageView != null) {
            imageView.setOnTouchListener(null);
        }
        // Removing the double-tap listener also stops onDoubleTap and onSingleTapConfirmed from
        // being called.
        gestureDetector.setOnDoubleTapListener(null);
        photoTapListener = null;
        imageView = null;
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * 限制在视图内后设置到视图上
     */
    private void applyMatrix() {
        if (imageView == null) {
            return;
        }
        // Corrections are written into suppMatrix before the product is built, so they persist
        // into later gestures.
        checkBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    private void checkBounds() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        RectF rect = getDisplayRect(m);
        if (rect == null) {
            return;
        }
        float width = imageView.getWidth();
        float height = imageView.getHeight();
        float dx = 0;
        float dy = 0;
        // Vertically, an image no taller than the view is centered; otherwise a gap at the top or
        // bottom is closed. With a view height of 800, top 100 and bottom 1000, dy is -100.
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        // Horizontally the same rules apply and also set scrollEdge: a left gap or flush left edge
        // gives 0, the right side gives 1, a fitting width gives 2, and anything else gives -1.
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2 - rect.left;
            scrollEdge = 2;
        } else if (rect.left >= 0) {
            dx = -rect.left;
            scrollEdge = 0;
        } else if (rect.right <= width) {
            dx = width - rect.right;
            scrollEdge = 1;
        } else {
            scrollEdge = -1;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        if (event.getAction() == MotionEvent.ACTION_DOWN && parent != null) {
            // 先不让外层截走，拖到边缘时再让出
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // Every event goes to both detectors and is consumed by returning true, so a long press
        // reaches the view only through onLongPress.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags are ignored during a pinch, so the pinch and the drag do not both move the image.
        if (imageView == null || scaleDetector.isInProgress()) {
            return false;
        }
        suppMatrix.postTranslate(-distanceX, -distanceY);
        applyMatrix();
        ViewParent parent = imageView.getParent();
        // distanceX is the previous position minus the current one, so a negative value means the
        // finger moves right. The gesture goes to the parent on that drag at the left edge (0), on
        // the opposite drag at the right edge (1), and on any drag for a narrow image (2).
        if (parent != null && (scrollEdge == 2 || (scrollEdge == 0 && distanceX < 0)
                || (scrollEdge == 1 && distanceX > 0))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (imageView != null) {
            imageView.performLongClick();
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Toggles between the double-tap zoom and the fitted size: 1.5 goes to 2, and 3 goes to 1.
        setScale(getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : MIN_SCALE);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (imageView == null || photoTapListener == null) {
            return false;
        }
        // Taps outside the displayed image return false. Inside it, the coordinates become
        // fractions of the image, so with left 50, width 200 and x 150 the result is 0.5.
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        RectF rect = getDisplayRect(m);
        if (rect != null && rect.contains(e.getX(), e.getY())) {
            photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                    (e.getY() - rect.top) / rect.height());
            return true;
        }
        return false;
    }
}
