/*
 * WebView subclass in which every constructor runs init, which installs client adapters built
 * around this view and then turns on JavaScript and DOM storage, with UTF-8 as the default text
 * encoding.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 应用内的网页视图：链接在本视图内打开，网页的 alert、confirm 用应用自己的对话框显示，
 * 默认开启 JavaScript 和 DOM 存储。
 */
public class WebViewEx extends WebView {

    /**
     * Callback that receives the view whose page finished; an instance is kept in
     * pageFinishedListener.
     */
    public interface OnPageFinishedListener {
        void onPageFinished(WebView view);
    }

    /** 网页加载完成时通知，可为 null */
    OnPageFinishedListener pageFinishedListener;

    public WebViewEx(Context context) {
        super(context);
        init();
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWebViewClient(new WebViewClientAdapter(this));
        setWebChromeClient(new WebChromeClientAdapter(this));
        // Settings are applied after the clients are installed; applyDefaultSettings is public and
        // can be run again if the settings are changed elsewhere.
        applyDefaultSettings();
    }

    /**
     * 开启 JavaScript、DOM 存储，网页默认按 UTF-8 解码
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void applyDefaultSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * 隐藏缩放按钮，双指缩放仍可用
     */
    public void disableZoomControls() {
        getSettings().setDisplayZoomControls(false);
    }
}
