/*
 * Supplies images to the HTML parser on behalf of an HtmlParseTask, loading and resizing them
 * through the task's text view. When an image tag is met, it first publishes the partly built text
 * to the view's handler, then loads the image and wraps it in a clickable span. Clicks on that
 * span go back through this getter to the view. Node elements are drawn into drawables limited to
 * the view's image width.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import org.xml.sax.Attributes;

class HtmlImageGetter implements HtmlParser.ImageGetter {

    final HtmlParseTask task;

    HtmlImageGetter(HtmlParseTask htmlParseTask)
    {
        task = htmlParseTask;
    }

    @Override
    public Drawable getSizedDrawable(String src, String width, String height)
    {
        // A null result from the load means the parser gets no drawable for this source.
        Drawable loadedDrawable = task.textView.loadDrawable(src, true);
        Drawable result = null;
        if (loadedDrawable != null)
        {
            task.textView.resizeDrawable(loadedDrawable, width, height);
            result = loadedDrawable;
        }
        return result;
    }

    @Override
    public ImageSpanEx createImageSpan(SpannableStringBuilder builder, Attributes attributes)
    {
        ImageSpanEx imageSpanEx = null;
        task.textView.spannedText = builder;
        // Pushes the text built so far before the image load; TextUpdateHandler shows it only
        // while this task's tag is still the latest request.
        Message.obtain(task.textView.handler, 1001, task.tag).sendToTarget();
        String src = attributes.getValue("", "src");
        String width = attributes.getValue("", "width");
        String height = attributes.getValue("", "height");
        Drawable drawable = task.textView.loadDrawable(src, true);
        if (drawable != null)
        {
            task.textView.resizeDrawable(drawable, width, height);
            String alignMode = attributes.getValue("", "align");
            // Bottom is the default; only "middle" and "top" choose another alignment, and a
            // missing align attribute stays Bottom.
            ImageSpanEx.ImgAlign align = ImageSpanEx.ImgAlign.Bottom;
            if ((alignMode != null) && (alignMode.equals("middle"))) {
                align = ImageSpanEx.ImgAlign.Middle;
            } else if ((alignMode != null) && (alignMode.equals("absmiddle"))) {
                align = ImageSpanEx.ImgAlign.Bottom;
            } else if ((alignMode != null) && (alignMode.equals("top"))) {
                align = ImageSpanEx.ImgAlign.Top;
            }
            imageSpanEx = new ImageSpanEx(drawable, src, align, new ImageSpanExClickHandler(this));
        }

        return imageSpanEx;
    }

    @Override
    public Drawable getDrawable(String src)
    {
        // Always returns null; images are produced through createImageSpan and getSizedDrawable.
        Drawable drawable = null;
        return drawable;
    }

    @Override
    public ImageSpan getImageSpan(HtmlNode element)
    {
        // The drawable is built against maxImageWidth, which LayoutReadyListener sets from the
        // view's width.
        Drawable drawable = new ElementDrawableBuilder(task.textView.context, element).buildDrawable(task.textView.maxImageWidth);
        // When no drawable can be built, no span is made for the element.
        return drawable == null ? null : new ImageSpan(drawable, "");
    }
}
