/*
 * Shows HTML with inline images and opens a tapped image full screen. setHtmlText waits for layout
 * if the width is still 0, then starts a background parse tagged with a fresh request id, kept in
 * latestRequestId. Image sizes are scaled from a 600x1024 design to the screen and capped at
 * maxImageWidth. Touches go through HtmlLinkMovementMethod, which records in touchHandled whether
 * an image span was hit, and onTouchEvent returns that flag.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.htmlparse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.widget.PhotoViewActivity;
import com.iflytek.elpmobile.parentassistant.utils.ImageLoader2;

import java.util.UUID;

public class HtmlTextView extends TextView {

    /**
     * Defaults until init reads the real display metrics.
     */
    private int screenWidth = 720;
    private int screenHeight = 1280;

    private int designWidth = 600;
    private int designHeight = 1024;

    Context context;
    Handler handler;
    boolean touchHandled = true;
    int maxImageWidth = screenWidth;

    SpannableStringBuilder spannedText;

    /**
     * Volatile so a write from one thread is visible to reads from others.
     */
    volatile String latestRequestId;
    private OnTextListener listener;
    private final int messageWhat = 1001;

    public HtmlTextView(Context context) {
        super(context);
        handler = new TextUpdateHandler(this);
        init();
    }

    public HtmlTextView(Context context, AttributeSet attr) {
        super(context, attr);
        handler = new TextUpdateHandler(this);
        init();
    }

    private void setOnTextListener(OnTextListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setHtmlText(String text) {
        // Null or empty text leaves the current content unchanged.
        if (text == null || text.isEmpty()) {
            return;
        }
        // A width of 0 means layout has not happened yet, so parsing is deferred to a global
        // layout listener.
        if (getWidth() > 0) {
            loadHtmlAsync(text);
        } else {
            // Wait for layout
            getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, text));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before the super call so the movement method can set it for this event; the return
        // value reports whether an image span took the touch.
        touchHandled = false;
        super.onTouchEvent(event);
        return touchHandled;
    }

    public void init() {
        context = this.getContext();
        setLineSpacing(5.0f, 1.0f);
        this.setMovementMethod(HtmlLinkMovementMethod.getInstance());
        this.setOnTouchListener(new PassThroughTouchListener(this));

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        maxImageWidth = screenWidth;
    }

    final void loadHtmlAsync(String htmlText) {
        // Each call replaces latestRequestId before its thread starts, so the newest call's id
        // supersedes that of any older parse still running.
        String requestId = latestRequestId = UUID.randomUUID().toString();

        new Thread(new HtmlParseTask(this, htmlText, requestId)).start();
    }

    /**
     * 点击文中的图片：全屏查看该图片，zoomIn 为 true 时带放大的进入动画
     */
    final void onImageClick(String src, boolean zoomIn) {
        // Passes the image address under the "img" extra; the zoom-in transition needs an Activity
        // context.
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("img", src);
        context.startActivity(intent);
        if (zoomIn && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.zoomin, 0);
        }
    }

    final void resizeDrawable(Drawable drawable, String widthStr, String heightStr) {

        int drawableWidth, drawableHeight;

        // Declared sizes are used only when both are present, and a value that fails to parse
        // falls back to the intrinsic size on that axis; both paths then scale by scaleDimension.
        if (!TextUtils.isEmpty(widthStr) && !TextUtils.isEmpty(heightStr)) {
            drawableWidth = scaleDimension(parseIntOrDefault(widthStr, drawable.getIntrinsicWidth()));
            drawableHeight = scaleDimension(parseIntOrDefault(heightStr, drawable.getIntrinsicHeight()));
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        } else {
            drawableWidth = scaleDimension(drawable.getIntrinsicWidth());
            drawableHeight = scaleDimension(drawable.getIntrinsicHeight());
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        }

        // A drawable wider than maxImageWidth shrinks proportionally: 900x450 with a 720 limit
        // gives ratio 0.8 and 720x360. A limit of 0 disables the cap.
        if (drawableWidth > maxImageWidth && maxImageWidth != 0) {
            float ratio = (float) maxImageWidth / drawableWidth;
            drawable.setBounds(0, 0, (int) (drawableWidth * ratio), (int) (drawableHeight * ratio));
        } else {
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        }
    }

    Drawable loadDrawable(String imgUrl, boolean retry) {

        if (imgUrl == null || imgUrl.length() == 0) {
            return null;
        }

        Drawable d = null;
        Bitmap bitmap = null;
        String url = imgUrl.trim();

        try {
            // A load failure is printed and handled like a null bitmap.
            bitmap = ImageLoader2.loadBitmap(url, ImageLoader2.buildOptions(true,false));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            Resources resources = getResources();
            d = new BitmapDrawable(resources, bitmap);
        } else if (retry) {
            try {
                // 失败后重试一次
                Thread.sleep(500);
                d = loadDrawable(url, false);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    /**
     * Averages the width and height ratios to the design size: a 1080x1920 screen gives (1.8 +
     * 1.875) / 2 = 1.8375, so 100 becomes 183.
     */
    private int scaleDimension(float value) {
        return (int)(((float)screenWidth / designWidth + (float)screenHeight / designHeight)
                / 2 * value);
    }

    /**
     * Any parse failure, including a non-numeric string, returns defaultValue.
     */
    private int parseIntOrDefault(String value, int defaultValue) {
        int parsedValue = defaultValue;
        try {
            parsedValue = Integer.parseInt(value);
        } catch (Exception e) {}
        return parsedValue;
    }

    private void notifyListener(String requestId, Boolean isLatest) {
        if (!TextUtils.isEmpty(requestId) && listener != null) {
            listener.onTextReady(requestId);
        }
    }

    public static class HtmlLinkMovementMethod extends LinkMovementMethod {

        private static HtmlLinkMovementMethod INSTANCE;

        public static HtmlLinkMovementMethod getInstance() {
            if (INSTANCE == null) {
                INSTANCE = new HtmlLinkMovementMethod();
            }
            return INSTANCE;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Only down and up are handled; other actions mark the touch unhandled and are not
            // consumed.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                if (widget instanceof HtmlTextView) {
                    ((HtmlTextView) widget).touchHandled = false;
                }
                return false;
            }

            // Converts the touch point to layout coordinates by removing padding and adding
            // scroll, then to a character offset.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ImageSpanEx[] link = buffer.getSpans(off, off, ImageSpanEx.class);
            if (widget instanceof HtmlTextView) {
                ((HtmlTextView) widget).touchHandled = true;
            }
            // A hit image span is clicked on up and selected on down, and the touch is consumed;
            // otherwise the selection is cleared and LinkMovementMethod still gets the event, yet
            // false is returned.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].dispatchClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                if (widget instanceof HtmlTextView) {
                    ((HtmlTextView) widget).touchHandled = true;
                }
                return true;
            } else {
                if (widget instanceof HtmlTextView) {
                    ((HtmlTextView) widget).touchHandled = false;
                }
                Selection.removeSelection(buffer);
                super.onTouchEvent(widget, buffer, event);
                return false;
            }
        }
    }

    public interface OnTextListener {
        void onTextReady(String requestId);
    }
}
