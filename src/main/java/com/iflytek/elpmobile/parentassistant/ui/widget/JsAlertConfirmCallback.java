/*
 * Dialog callback that confirms the pending JavaScript alert result when the user confirms,
 * letting the page script continue past alert().
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.webkit.JsResult;

class JsAlertConfirmCallback extends DialogUtils.DialogCallback {

    final WebChromeClientAdapter owner;
    final JsResult result;

    JsAlertConfirmCallback(WebChromeClientAdapter owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onConfirm() {
        result.confirm();
    }
}
