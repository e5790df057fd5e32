/*
 * Completes a mobile number change for ReplaceMobileActivity. On success it hides the loading
 * dialog, shows a toast, writes the new number into the global user, its cache and the saved login
 * info, sends message 3006 so SettingActivity shows the new number, and finishes the activity. On
 * failure it hides the dialog and shows the server's description as a toast.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.os.Message;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class ReplaceMobileCallback implements Callbacks.ObjectCallback {
    final ReplaceMobileActivity activity;
    final String newMobile;
    ReplaceMobileCallback(ReplaceMobileActivity replaceMobileActivity, String s){
        this.activity = replaceMobileActivity;
        this.newMobile = s;
    }
    @Override
    public void onSuccess(Object result) {
        activity.hideLoading();
        ToastUtils.showText(activity.mContext, "手机号更换成功", 2000);
        GlobalVariables.getUserInfo().setMobile(newMobile);
        // updateUserCache runs after setMobile, so the cached user already holds the new number.
        GlobalVariables.updateUserCache();
        GlobalVariables.saveLoginInfo(true, newMobile, null, null);

        // 通知设置界面
        Message msg = Message.obtain();
        msg.what = 3006;
        ManagerRegistry.getInstance().getActivityManager().sendMessage(SettingActivity.class, msg);
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode, String description) {
        activity.hideLoading();
        ToastUtils.showText(activity.mContext, description, 2000);
    }

}
