/*
 * Dialog confirm action that opens AppealActivity from ChooseChildActivity.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

class ChooseChildAppealAction extends DialogUtils.DialogCallback {
    final ChooseChildActivity activity;

    ChooseChildAppealAction(ChooseChildActivity chooseChildActivity) {
        this.activity = chooseChildActivity;
    }

    @Override
    public void onConfirm() {
        Intent value = new Intent();
        // Reads phoneNum and childName from the intent that started ChooseChildActivity and passes
        // them on under the keys PhoneNumber and ChildName.
        value.putExtra("PhoneNumber", this.activity.getIntent().getStringExtra("phoneNum"));
        value.putExtra("ChildName", this.activity.getIntent().getStringExtra("childName"));
        value.setClass(this.activity, AppealActivity.class);
        this.activity.startActivity(value);
    }
}
