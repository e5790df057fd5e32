/*
 * Draws a crop frame over its bounds: a 1 dp white outline plus 3 dp corner marks with 16 dp arms,
 * which are shortened on small bounds. Alpha and the color filter always go to both paints
 * together.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 裁剪窗口的边框：沿 bounds 画白色细框，四角加粗
 */
class CropOverlayDrawable extends Drawable {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float cornerLength;

    CropOverlayDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1 * density);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(3 * density);
        // Stroke widths and the corner length are converted from dp once, at construction; for
        // example, at density 3 the corner arms are 48 px.
        cornerLength = 16 * density;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawRect(r, linePaint);
        float l = r.left;
        float t = r.top;
        float rt = r.right;
        float b = r.bottom;
        // Arms are capped at half the shorter side, so arms from opposite corners never cross; a
        // frame 20 px tall gets 10 px arms.
        float c = Math.min(cornerLength, Math.min(r.width(), r.height()) / 2f);
        // Each corner gets two lines drawn inward from its point, one along the horizontal edge
        // and one along the vertical edge.
        canvas.drawLine(l, t, l + c, t, cornerPaint);
        canvas.drawLine(l, t, l, t + c, cornerPaint);
        canvas.drawLine(rt, t, rt - c, t, cornerPaint);
        canvas.drawLine(rt, t, rt, t + c, cornerPaint);
        canvas.drawLine(l, b, l + c, b, cornerPaint);
        canvas.drawLine(l, b, l, b - c, cornerPaint);
        canvas.drawLine(rt, b, rt - c, b, cornerPaint);
        canvas.drawLine(rt, b, rt, b - c, cornerPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        linePaint.setAlpha(alpha);
        cornerPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        linePaint.setColorFilter(colorFilter);
        cornerPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the outline pixels are drawn and the paints' alpha
        // can change.
        return PixelFormat.TRANSLUCENT;
    }
}
