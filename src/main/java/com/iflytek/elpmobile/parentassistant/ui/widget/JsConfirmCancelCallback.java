/*
 * Dialog callback whose confirm hook cancels the JsResult, so the page's confirm() returns false;
 * passed as the JS confirm dialog's cancel action.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.webkit.JsResult;

class JsConfirmCancelCallback extends DialogUtils.DialogCallback {

    final WebChromeClientAdapter owner;
    final JsResult result;

    JsConfirmCancelCallback(WebChromeClientAdapter owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onConfirm() {
        result.cancel();
    }
}
