/*
 * Extends ImageViewTouchBase to overlay HighlightView crop boxes that follow the image's display
 * matrix. Layout, zoom and translation all resync each box's matrix and display rectangle, so a
 * box stays over the same image pixels. On touch down the first box hit is picked; each move
 * resizes or moves it by the finger's delta, and on touch up the image zooms so the box fills
 * about 60% of the view. cropImage must be set before any touch arrives.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 裁剪界面的图片视图：在图片上画裁剪框，拖动框内移动、拖动边缘改变大小；
 * 松手后把图片缩放平移到让裁剪框居中并占视图约六成。
 */
class CropImageView extends ImageViewTouchBase {

    /**
     * Package-visible because CropRunnable replaces the contents with a single new box.
     */
    final ArrayList<HighlightView> highlightViews = new ArrayList<HighlightView>();
    CropImage cropImage;

    private HighlightView motionHighlightView;
    private int motionEdge;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without a bitmap there is no display matrix for the boxes to follow yet.
        if (bitmapDisplayed.getBitmap() != null) {
            updateHighlightViews();
        }
    }

    @Override
    protected void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);
        updateHighlightViews();
    }

    @Override
    protected void postTranslate(float dx, float dy) {
        super.postTranslate(dx, dy);
        for (HighlightView hv : highlightViews) {
            // Each box's own matrix gets the same translation as suppMatrix, which keeps it in
            // step without recopying the whole image matrix.
            hv.matrix.postTranslate(dx, dy);
            hv.updateDisplayRect();
        }
    }

    /**
     * 裁剪框跟随图片的显示矩阵
     */
    private void updateHighlightViews() {
        for (HighlightView hv : highlightViews) {
            hv.matrix.set(getImageMatrix());
            hv.updateDisplayRect();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused while the crop is being saved, so the box cannot change during the
        // save.
        if (cropImage.saving) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Boxes are tested in list order and only the first hit is taken; if nothing is
                // hit, no box is selected.
                for (HighlightView hv : highlightViews) {
                    int edge = hv.computeHitMode(event.getX(), event.getY());
                    if (edge != HighlightView.GROW_NONE) {
                        motionEdge = edge;
                        motionHighlightView = hv;
                        lastX = event.getX();
                        lastY = event.getY();
                        hv.setMode(edge == HighlightView.MOVE ? HighlightView.Mode.Move : HighlightView.Mode.Grow);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (motionHighlightView != null) {
                    centerBasedOnHighlightView(motionHighlightView);
                    motionHighlightView.setMode(HighlightView.Mode.None);
                }
                motionHighlightView = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionHighlightView != null) {
                    // The deltas are measured from the previous event, not from the down point,
                    // because lastX and lastY are updated after each step.
                    motionHighlightView.resizeByMode(motionEdge, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 缩放平移图片，使裁剪框居中并占视图约 60%
     */
    private void centerBasedOnHighlightView(HighlightView hv) {
        Rect drawRect = hv.imageRect;
        float width = drawRect.width();
        float height = drawRect.height();
        float thisWidth = getWidth();
        float thisHeight = getHeight();

        // Example: a 100 by 200 box in a 500 by 800 view gives z1 = 3.0 and z2 = 2.4, so at scale
        // 1 the target is 2.4; it is never below 1.
        float z1 = thisWidth / width * .6F;
        float z2 = thisHeight / height * .6F;
        float zoom = Math.min(z1, z2) * getScale();
        zoom = Math.max(1F, zoom);
        // Zooms only when the target differs from the current scale by more than 10% of the
        // target, which avoids tiny animated jumps.
        if (Math.abs(zoom - getScale()) / zoom > .1) {
            // The crop center is mapped from image coordinates to view coordinates, which zoomTo
            // uses as its zoom center.
            float[] coordinates = new float[]{hv.cropRect.centerX(), hv.cropRect.centerY()};
            getImageMatrix().mapPoints(coordinates);
            zoomTo(zoom, coordinates[0], coordinates[1], 300F);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView hv : highlightViews) {
            hv.draw(canvas);
        }
    }
}
