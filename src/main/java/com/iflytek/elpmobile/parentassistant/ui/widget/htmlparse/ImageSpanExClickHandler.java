/*
 * Sends clicks on image spans back to the owning text view: a source click sets touchHandled and
 * opens the image, while drawable clicks do nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse;

import android.graphics.drawable.Drawable;
import android.view.View;

class ImageSpanExClickHandler implements ImageSpanEx.ImageSpanExListener {
	final HtmlImageGetter imageGetter;

	ImageSpanExClickHandler(HtmlImageGetter htmlImageGetter)
    {
        imageGetter = htmlImageGetter;
    }

	@Override
	public void onSourceClick(View view, String src) {
		imageGetter.task.textView.touchHandled = true;
		imageGetter.task.textView.onImageClick(src, true);
	}

	@Override
	public void onDrawableClick(View view, Drawable drawable) {
	}
}
