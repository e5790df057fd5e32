/*
 * Receives the results of an update check for SettingActivity and hides its loading dialog on
 * every result, so none leaves it showing. Only the no-update case adds feedback: a toast saying
 * the app is already up to date.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.update.UpdateCallback;
import com.iflytek.elpmobile.parentassistant.ui.widget.update.UpdateInfo;

class CheckUpdateListener implements UpdateCallback{
    final SettingActivity activity;
    CheckUpdateListener(SettingActivity settingActivity){
        this.activity = settingActivity;
    }
    @Override
    public void onUpdateAvailable(UpdateInfo updateInfo) {
        // Only the dialog is hidden; the UpdateInfo is not used here.
        activity.hideLoading();
    }

    @Override
    public void onError(String s) {
        activity.hideLoading();
    }

    @Override
    public void onNoUpdate() {
        activity.hideLoading();
        ToastUtils.showText(activity.mContext, "已经是最新版本啦", 2000);
    }

    @Override
    public void onChoice(int status) {
        activity.hideLoading();
    }

    @Override
    public void onCancel() {
        activity.hideLoading();
    }
}
