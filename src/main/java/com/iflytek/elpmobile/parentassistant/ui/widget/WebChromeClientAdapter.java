/*
 * Chrome client for WebViewEx that replaces the WebView's built-in JavaScript alert and confirm
 * dialogs with DialogUtils dialogs and settles each JsResult through small callback objects.
 * Prompts keep the default behaviour, and console messages go to the debug log.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeClientAdapter extends WebChromeClient {

    final WebViewEx webView;

    WebChromeClientAdapter(WebViewEx webView) {
        this.webView = webView;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        JsAlertConfirmCallback callback = new JsAlertConfirmCallback(this, result);
        DialogUtils.showConfirm(webView.getContext(), message, callback);
        // Returning true tells WebView the alert is handled here; the script waits until the
        // callback confirms the result.
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        new JsConfirmCancelListener(this, result);
        JsConfirmOkCallback okCallback = new JsConfirmOkCallback(this, result);
        JsConfirmCancelCallback cancelCallback = new JsConfirmCancelCallback(this, result);
        // The OK callback makes the page's confirm() return true, and the cancel callback makes it
        // return false.
        DialogUtils.showTextDialog(webView.getContext(), "提示", message, null, null, okCallback, cancelCallback);
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // Logged under the tag webview at debug level, with the source line and file the page
        // reported.
        Log.d("webview", message + " -- From line " + lineNumber + " of " + sourceID);
    }
}
