/*
 * Handles the reply to a child registration request from ChooseChildActivity. On success the four
 * strings given at construction go on to RegisterVerifyActivity.startQuickRegister; a failure
 * either opens the confirm dialog or shows the server message.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class ChildRegisterCallback implements Callbacks.ObjectCallback {
    final ChooseChildActivity activity;
    final String childCode;
    final String childName;
    final String phoneNumber;
    final String verifyCode;

    /**
     * Arguments arrive in the order phone number, child name, child code, verify code.
     */
    ChildRegisterCallback(ChooseChildActivity chooseChildActivity, String str, String str2, String str3, String str4) {
        this.activity = chooseChildActivity;
        this.phoneNumber = str;
        this.childName = str2;
        this.childCode = str3;
        this.verifyCode = str4;
    }

    @Override
    public void onSuccess(Object obj) {
        this.activity.dismissLoading();
        // The empty string fills the classId slot; childCode and verifyCode follow it.
        RegisterVerifyActivity.startQuickRegister(this.activity.mContext, this.phoneNumber, this.childName, "", this.childCode, this.verifyCode);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        this.activity.dismissLoading();
        // Codes 1014 and 21002 both open the activity's confirm dialog; every other code is shown
        // as a toast with errMsg.
        if (errCode == 1014 || errCode == 21002) {
            this.activity.showConfirmDialog();
        } else {
            ToastUtils.showTextDefault(this.activity.mContext, errMsg);
        }
    }
}
