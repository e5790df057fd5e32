/*
 * Dialog callback whose confirm action does nothing; VipInfoCallback passes it to the confirm
 * dialog it shows when loading VIP info fails.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class EmptyDialogCallback extends DialogUtils.DialogCallback {

    final VipInfoCallback callback;

    EmptyDialogCallback(VipInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {

    }
}
