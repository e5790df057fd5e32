/*
 * Web client that keeps link navigation inside the wrapped WebViewEx, makes the view's background
 * transparent as each page starts, and reports finished pages to the view's optional
 * pageFinishedListener.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientAdapter extends WebViewClient {

    final WebViewEx webView;

    WebViewClientAdapter(WebViewEx webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("WebViewClient", "shouldOverrideUrlLoading");
        // Uses the field, not the parameter, and returns true, so every link loads inside this
        // same WebViewEx and is not handed to another app.
        webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // The parameter hides the field here, so the transparent background is set on the view
        // that reported the page start.
        webView.setBackgroundColor(Color.TRANSPARENT);
        super.onPageStarted(webView, url, bitmap);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPageFinished(WebView webView, String url) {
        // this.webView is needed to reach the listener, because the parameter shares the field's
        // name; with no listener set, only the superclass runs.
        if (this.webView.pageFinishedListener != null) {
            this.webView.pageFinishedListener.onPageFinished(webView);
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
    }
}
