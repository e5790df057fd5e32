/*
 * An ImageSpan that reports clicks to a listener and can draw its image at the top or middle of
 * the line as well as the bottom.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

public class ImageSpanEx extends ImageSpan{

    private ImageSpanExListener clickListener;
    private ImgAlign align = ImgAlign.Bottom;

    public interface ImageSpanExListener {
         void onSourceClick(View view, String span);
         void onDrawableClick(View view, Drawable drawable);
    }

    public ImageSpanEx(Drawable b, String source, ImgAlign align, ImageSpanExListener listener){
            super(b, source);
            this.align = align;
            clickListener = listener;
    }

    public void dispatchClick(View view){
        if(clickListener != null){
            // A non-empty source goes to onSourceClick, otherwise the drawable itself goes to
            // onDrawableClick; with no listener the click is ignored.
            if(getSource() != null && !TextUtils.isEmpty(getSource())){
                clickListener.onSourceClick(view, this.getSource());
            }else{
                clickListener.onDrawableClick(view, this.getDrawable());
            }
        }
    }

    public enum ImgAlign {
            Top,
            Middle,
            Bottom
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

            if(align != ImgAlign.Bottom){
                Drawable b = this.getDrawable();
                canvas.save();
                // Middle centres the drawable's bounds in the line: top 0, bottom 60 and a
                // drawable 40 high give an offset of 10. Top draws at the line top, and Bottom
                // uses ImageSpan's own drawing.
                int transY = align == ImgAlign.Middle ? top + (bottom - top - b.getBounds().bottom) / 2 : top;
                canvas.translate(x, transY);
                b.draw(canvas);
                canvas.restore();
            }else{
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            }
    }

}
