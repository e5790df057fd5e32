/*
 * Dialog button listener that confirms the pending JavaScript result from a DetailChromeClient
 * dialog. The which argument is ignored, so any button this listener is registered on confirms the
 * result.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsResultConfirmListener implements DialogInterface.OnClickListener {
    final RecommendDetailsActivity.DetailChromeClient owner;
    final JsResult result;

    JsResultConfirmListener(RecommendDetailsActivity.DetailChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
