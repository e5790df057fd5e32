package com.iflytek.elpmobile.parentassistant.ui.widget.update;

/**
 * 检查更新的结果回调；升级对话框的选择也经由它（onChoice、onCancel）通知
 */
public interface UpdateCallback extends UpdateDialog.Listener {

    /**
     * 服务器上有比当前更新的版本
     */
    void onUpdateAvailable(UpdateInfo updateInfo);

    /**
     * 检查失败
     */
    void onError(String message);

    /**
     * 已是最新版本
     */
    void onNoUpdate();
}
