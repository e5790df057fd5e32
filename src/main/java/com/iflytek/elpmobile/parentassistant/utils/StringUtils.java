package com.iflytek.elpmobile.parentassistant.utils;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.forum.WebLinkActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null 或长度为 0 时返回 true
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 两个字符串相等（都为 null 也算相等）
     */
    public static boolean isEqual(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /**
     * 清理服务器返回的文本：null 和 JSON 的 "null" 变为空串，并去掉首尾空白
     */
    public static String clean(String str) {
        if (str == null || "null".equals(str)) {
            return "";
        }
        return str.trim();
    }

    /**
     * 按 UTF-8 做 URL 编码，null 编码为空串
     */
    public static String urlEncode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 总是可用
            throw new IllegalStateException(e);
        }
    }

    /**
     * 把文本做成可继续加样式的 SpannableStringBuilder；linkify 为 true 时网址变为可点击的链接，
     * 点击后在应用内的 WebLinkActivity 打开（分享内容为这段文本）
     */
    public static SpannableStringBuilder toSpannable(final Context context, final String text, boolean linkify) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (linkify) {
            Linkify.addLinks(builder, Linkify.WEB_URLS);
            for (final URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
                int start = builder.getSpanStart(span);
                int end = builder.getSpanEnd(span);
                builder.removeSpan(span);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, WebLinkActivity.class);
                        intent.putExtra("linkurl", span.getURL());
                        intent.putExtra("sharecontent", text);
                        context.startActivity(intent);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
