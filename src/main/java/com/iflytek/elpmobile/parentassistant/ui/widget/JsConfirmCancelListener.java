/*
 * Dialog button listener that cancels the given JsResult whichever button is pressed, making the
 * page's JavaScript confirm() return false.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {

    final WebChromeClientAdapter owner;
    final JsResult result;

    JsConfirmCancelListener(WebChromeClientAdapter owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
