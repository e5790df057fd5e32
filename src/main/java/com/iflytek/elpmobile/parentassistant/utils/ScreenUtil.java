package com.iflytek.elpmobile.parentassistant.utils;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

/**
 * 屏幕尺寸与分段文字样式
 */
public class ScreenUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 把多段文字依次连起来显示，第 i 段使用 styles[i] 的文字样式
     */
    public static void applyTextStyles(TextView textView, String[] texts, int[] styles) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            SpannableString part = new SpannableString(texts[i]);
            part.setSpan(new TextAppearanceSpan(textView.getContext(), styles[i]), 0, part.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(part);
        }
        textView.setText(builder);
    }
}
