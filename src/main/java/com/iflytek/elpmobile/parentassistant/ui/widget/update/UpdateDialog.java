/*
 * Shows the update prompt built from UpdateInfo and turns button presses into Listener calls. Type
 * 0 offers update or later and adds a DismissListener, so closing the dialog counts as a cancel
 * unless a button set confirmed. Type 1 offers update or exit, passes true for the Boolean flag
 * and adds no dismiss listener. Any other type shows nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import android.content.Context;

import com.iflytek.elpmobile.parentassistant.ui.widget.DialogUtils;

/**
 * 升级提示对话框
 * 
 */
public class UpdateDialog {
    
    public interface Listener {
        void onChoice(int choice);
        void onCancel();
    }
    
    Listener listener;
    
    /**
     * The button actions set this before notifying, which lets DismissListener tell a button press
     * from a plain dismissal.
     */
    boolean confirmed = false;
    private Context context;
    private UpdateInfo updateInfo;
    
    public UpdateDialog(Context context, UpdateInfo updateInfo, Listener listener) {
        this.context = context;
        this.updateInfo = updateInfo;
        this.listener = listener;
    }
    
    public void show() {
        StringBuffer msg = new StringBuffer();
        msg.append("欢迎升级智学网");
        msg.append(updateInfo.getAppVersion() + "版本");
        msg.append("<br/>");
        msg.append(updateInfo.getUpdateMsg());
        
        switch (updateInfo.getUpdateType()) {
        // 一般升级
            case 0:
                DialogUtils.showUpdateDialog(context, "升级提示", "现在升级", "以后再说", msg.toString(), new UpdateNowAction(this), new UpdateLaterAction(this), Boolean.valueOf(false),
                        new DismissListener(this));
                break;
            // 强制升级
            case 1:
                DialogUtils.showUpdateDialog(context, "升级提示", "现在升级", "退出程序", msg.toString(), new ExitCallbackAction(this), new ExitAppAction(this), Boolean.valueOf(true), null);
                break;
        }
    }
    
}
