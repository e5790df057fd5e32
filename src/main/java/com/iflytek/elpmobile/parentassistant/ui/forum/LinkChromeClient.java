/*
 * Chrome client that copies each page title the web view reports into the link activity's title
 * text view, after the default handling.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LinkChromeClient extends WebChromeClient {
    final WebLinkActivity activity;

    LinkChromeClient(WebLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleView.setText(title);
    }
}
