/*
 * Draws an ImageView clipped to a rounded rectangle whose corner radius comes from the RoundImage
 * radius attribute and installs a click listener when constructed. The clip path and bounds are
 * reused fields that are rebuilt on every draw, so a change in size is picked up without any extra
 * step.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 圆角图片（圆角半径为 radius 属性，默认 5dp）；点击时全屏查看这张图片
 */
public class RoundImageView extends ImageView {

    final Context context;
    private final float radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImage, defStyle, 0);
        // getDimension returns pixels; the fallback is 5 times the density, e.g. 10 px at density
        // 2.
        radius = a.getDimension(R.styleable.RoundImage_radius, 5 * getResources().getDisplayMetrics().density);
        a.recycle();
        setOnClickListener(new RoundImageClickListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip sits between save and restoreToCount, so it limits only the image drawn by
        // super.onDraw and not whatever is drawn on the canvas afterwards.
        int save = canvas.save();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
