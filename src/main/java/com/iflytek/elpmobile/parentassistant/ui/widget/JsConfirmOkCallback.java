/*
 * Dialog callback that confirms the JsResult when the user confirms, so the page's JavaScript
 * confirm() call returns true.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.webkit.JsResult;

class JsConfirmOkCallback extends DialogUtils.DialogCallback {

    final WebChromeClientAdapter owner;
    final JsResult result;

    JsConfirmOkCallback(WebChromeClientAdapter owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onConfirm() {
        result.confirm();
    }
}
