/*
 * Renders the view's drawable through a mask bitmap that each subclass supplies. The drawable is
 * painted into an offscreen layer, and the mask is drawn over it with DST_IN, so the drawable
 * keeps only the pixels where the mask is opaque. The mask is built on first draw, cached, and
 * rebuilt only after it has been recycled. Any exception during drawing is caught and a message is
 * printed.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {
	/**
	 * With DST_IN, the drawable's pixels are scaled by the mask's alpha, so transparent mask areas
	 * erase the drawable.
	 */
	private final static Xfermode xfermode = new PorterDuffXfermode(
			PorterDuff.Mode.DST_IN);
	private Paint paint;
	private Bitmap cachedBitmap;

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			try
			{
				if (paint == null) {
					paint = new Paint();
					paint.setFilterBitmap(false);
					paint.setXfermode(xfermode);
				}

				// The offscreen layer confines DST_IN to the drawable, so the mask does not cut
				// whatever lies beneath the view; restoreToCount(sc) composites the layer back.
				int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
						Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
								| Canvas.CLIP_TO_LAYER_SAVE_FLAG
								| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
								| Canvas.FULL_COLOR_LAYER_SAVE_FLAG);

				drawable.setBounds(0, 0, getWidth(), getHeight());
				drawable.draw(canvas);

				if (cachedBitmap == null||cachedBitmap.isRecycled()) {
					cachedBitmap = createMask();
				}
				// The mask is drawn at the origin without scaling, so only its part overlapping
				// the view's bounds takes effect.
				canvas.drawBitmap(cachedBitmap, 0, 0, paint);
				canvas.restoreToCount(sc);
			}
			catch(Exception e)
			{
				System.out.println("localStringBuilder=="+new StringBuilder("Attempting to draw with recycled bitmap. View ID = ").toString());
			}
		}
	}

	public abstract Bitmap createMask();
}
