/*
 * Pairs a bitmap with a rotation in degrees and derives the matrix and on-screen size needed to
 * draw it rotated about its centre.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmap {

    public static final String TAG = "RotateBitmap";
    private Bitmap bitmap;
    private int rotation;

    public RotateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public RotateBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Only this constructor reduces the angle modulo 360; setRotation stores it as given.
        this.rotation = rotation % 360;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Matrix getImageMatrix() {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // Moves the bitmap centre to the origin, rotates, then moves it to the centre of the
            // rotated size: a 400x300 bitmap at 90 degrees is shifted by (-200, -150), rotated,
            // then shifted by (150, 200).
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            matrix.postTranslate((getDisplayWidth() / 2), (getDisplayHeight() / 2));
        }
        return matrix;
    }

    public boolean isRotatedSideways() {
        // True for 90 and 270, false for 0 and 180; an angle counts by its whole quarter turns, so
        // 45 is not sideways.
        return ((rotation / 90) % 2) != 0;
    }

    public int getDisplayHeight() {
        return isRotatedSideways() ? this.bitmap.getWidth()
                : this.bitmap.getHeight();
    }

    public int getDisplayWidth() {
        return isRotatedSideways() ? this.bitmap.getHeight()
                : this.bitmap.getWidth();
    }

    /**
     * Once recycled the field is cleared, so repeated calls do nothing.
     */
    public void recycle() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }
}
