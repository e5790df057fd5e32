/*
 * Handles the reply to changing the avatar from MineFragment: both outcomes close the dialog,
 * success toasts, stores the returned avatar and redraws it, and failure shows the message.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.text.TextUtils;

import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class MineAvatarCallback implements Callbacks.ObjectCallback {
    final MineFragment fragment;

    MineAvatarCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        fragment.dismissDialog();
        ToastUtils.showText(fragment.mContext, "修改成功", 2000);
        // An empty reply keeps the old avatar, though the success toast has already been shown and
        // the avatar is still redrawn.
        if (!TextUtils.isEmpty(obj.toString())) {
            GlobalVariables.getUserInfo().getUserInfo().setAvatar(obj.toString());
            GlobalVariables.updateUserCache();
        }
        fragment.setUserAvatar();
    }

    @Override
    public void onFailure(int statusCode, String message) {
        fragment.dismissDialog();
        ToastUtils.showText(fragment.mContext, message, 2000);
    }
}
