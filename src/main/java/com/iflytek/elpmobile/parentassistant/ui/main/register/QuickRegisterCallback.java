/*
 * Handles the reply to a quick registration request from QuickRegisterActivity. A successful reply
 * is parsed as a child list: an empty list is treated as a failure, one child goes straight to
 * RegisterVerifyActivity, and several open the child chooser. Failures are routed by code to one
 * of three dialogs or to a toast.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.main.register.model.RegisterChildInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.util.List;

class QuickRegisterCallback implements Callbacks.ObjectCallback {
    final QuickRegisterActivity activity;
    final String childName;
    final String phoneNumber;

    QuickRegisterCallback(QuickRegisterActivity quickRegisterActivity, String str, String str2) {
        this.activity = quickRegisterActivity;
        this.phoneNumber = str;
        this.childName = str2;
    }

    @Override
    public void onSuccess(Object obj) {
        this.activity.hideLoading();
        List<RegisterChildInfo> children = RegisterChildInfo.parseChildListFromJson(obj.toString());
        // A null or empty list reuses onFailure with code -1, which falls through to the toast
        // showing the app's message for -1000.
        if (children == null || children.size() <= 0) {
            onFailure(-1, AppErrorConstants.get(-1000));
        } else if (children.size() == 1) {
            // With exactly one child, the phone number, the selected school's id, an empty string,
            // the typed child name and that child's id are passed on.
            RegisterVerifyActivity.startQuickRegister(this.activity.mContext, this.phoneNumber, this.activity.schoolInfo.getId(), "", this.childName, ((RegisterChildInfo) children.get(0)).getId());
        } else {
            this.activity.showChildChooser(children);
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        this.activity.hideLoading();
        if (errCode == 5001) {
            this.activity.showExistingAccountDialog();
        } else if (errCode == 1014 || errCode == 21002) {
            this.activity.showUnbindDialog();
        } else if (errCode == 21001) {
            this.activity.showErrorDialog(errMsg);
        } else {
            ToastUtils.showTextDefault(this.activity, errMsg);
        }
    }
}
