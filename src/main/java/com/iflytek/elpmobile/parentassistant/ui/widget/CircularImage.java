/*
 * Gives MaskedImage a mask bitmap the size of the view, holding a filled, anti-aliased black oval
 * that touches all four edges. A square view yields a circle and a non-square view yields an
 * ellipse.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形图片：遮罩是视图大小的实心椭圆
 */
public class CircularImage extends MaskedImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap createMask() {
        int width = getWidth();
        int height = getHeight();
        // ARGB_8888 keeps an alpha channel, so the area outside the oval stays transparent.
        // Bitmap.createBitmap throws for a zero width or height, so this needs a laid-out view.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawOval(new RectF(0, 0, width, height), paint);
        return mask;
    }
}
