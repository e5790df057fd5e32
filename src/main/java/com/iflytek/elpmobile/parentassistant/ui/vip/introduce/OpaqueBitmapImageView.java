/*
 * An ImageView that decodes its image and background resources itself, asking BitmapFactory for
 * RGB_565 bitmaps. RGB_565 stores two bytes per pixel with no alpha channel, where ARGB_8888
 * stores four. Only these two resource setters are changed; every other way of setting content
 * keeps ImageView's normal behavior.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.introduce;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OpaqueBitmapImageView extends ImageView {

	public OpaqueBitmapImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public OpaqueBitmapImageView(Context context) {
		super(context);
	}

	@Override
	public void setImageResource(int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resId, opts)));
	}

	@Override
	public void setBackgroundResource(int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		// Same decode as setImageResource, but the wrapped bitmap becomes the view's background
		// drawable instead of its image.
		setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resId, opts)));
	}
	
	
}
