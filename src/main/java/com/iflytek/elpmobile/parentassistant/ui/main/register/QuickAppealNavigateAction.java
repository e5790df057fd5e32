/*
 * Dialog confirm action that opens AppealActivity from QuickRegisterActivity, carrying over what
 * the user typed.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class QuickAppealNavigateAction extends DialogUtils.DialogCallback {
    final QuickRegisterActivity activity;

    QuickAppealNavigateAction(QuickRegisterActivity quickRegisterActivity) {
        this.activity = quickRegisterActivity;
    }

    @Override
    public void onConfirm() {
        Intent snedIntent = new Intent();
        // Phone and name are read from the form items when confirm is pressed, under the same
        // PhoneNumber and ChildName keys that ChooseChildAppealAction uses.
        snedIntent.putExtra("PhoneNumber", this.activity.phoneItem.getText());
        snedIntent.putExtra("ChildName", this.activity.nameItem.getText());
        snedIntent.setClass(this.activity, AppealActivity.class);
        this.activity.startActivity(snedIntent);
    }
}
