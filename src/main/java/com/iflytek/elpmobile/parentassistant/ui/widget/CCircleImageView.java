/*
 * ImageView that draws its image clipped to the largest circle centred in the view, then strokes
 * an optional ring inside that circle's edge. The ring's width and colour come from the
 * border_width and border_color styled attributes; the defaults are no ring and white.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 圆形头像：图片裁成视图内最大的圆，外圈可画边框（border_width、border_color）
 */
public class CCircleImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private int borderWidth;

    public CCircleImageView(Context context) {
        this(context, null);
    }

    public CCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CCircleImageView, defStyle, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.CCircleImageView_border_width, 0);
        borderPaint.setColor(a.getColor(R.styleable.CCircleImageView_border_color, Color.WHITE));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is fixed at construction, and no setter changes it later.
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 100x80 view gives a centre of (50, 40) and a radius of 40.
        float radius = Math.min(getWidth(), getHeight()) / 2f;

        // Save and restore limit the circular clip to the image; the border is drawn afterwards
        // without the clip.
        int save = canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);

        if (borderWidth > 0) {
            // A stroke is centred on its path, so shrinking the radius by half the width keeps the
            // ring inside the circle. With a radius of 40 and a width of 4, the ring is drawn at
            // 38 and covers 36 to 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
