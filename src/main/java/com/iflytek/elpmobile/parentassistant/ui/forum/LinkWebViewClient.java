/*
 * Web view client that keeps link navigation inside the same web view instead of passing links on.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {
    final WebLinkActivity activity;

    LinkWebViewClient(WebLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        view.loadUrl(url); //载入网页
        // Returning true tells the WebView this URL was handled here, so its default handling does
        // not run as well.
        return true;
    }
}
