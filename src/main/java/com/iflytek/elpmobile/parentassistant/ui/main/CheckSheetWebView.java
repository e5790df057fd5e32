/*
 * Sets up the wrapped WebViewEx for a zoomable page that fits the screen width, then loads a fixed
 * check-sheet URL. The settings are applied before loadUrl so that the first render already uses
 * them.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.webkit.WebSettings;

import com.iflytek.elpmobile.parentassistant.ui.widget.WebViewEx;

public class CheckSheetWebView {

    private WebViewEx webView;

    public void loadCheckSheet() {
        WebSettings testWeb = webView.getSettings();
        // Overview mode together with a wide viewport lays the page out at its declared width and
        // starts it zoomed out to fit.
        testWeb.setLoadWithOverviewMode(true);
        testWeb.setUseWideViewPort(true);
        testWeb.setBuiltInZoomControls(true);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollbarOverlay(false);
        testWeb.setSupportZoom(true);
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setLongClickable(false);
        webView.applyDefaultSettings();

        String urlStr = "http://203.0.113.10:8082/appteacher/class/checkSheet?studentId=STUDENT_ID&topicSetId=f44aacb4-98d8-4d2b-b4b0-8302a75d67cd&token=YOUR_TOKEN";
        webView.loadUrl(urlStr);
    }
}
