/*
 * Handles the server reply to unbinding the child at a stored position in ChildListActivity,
 * hiding the loading indicator on both outcomes. On success that entry leaves childList, and the
 * code then switches to the new first child if the removed one was current, refreshes the cache
 * and list if children remain, or opens BindChildActivity once none are left. Failure only shows
 * the server message.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class ChildDeleteCallback implements Callbacks.ObjectCallback {
    final ChildListActivity activity;
    final int index;

    ChildDeleteCallback(ChildListActivity activity, int i) {
        this.activity = activity;
        index = i;
    }

    @Override
    public void onSuccess(Object obj) {
        activity.dismissLoading();
        // Skips the reply when the position is no longer inside the list, so a shrunken list is
        // never indexed past its end.
        if (activity.childList.size() > index) {
            // Read before remove(index), because afterwards that position holds a different child.
            boolean currChild = activity.childList.get(index).isChange();
            activity.childList.remove(index);
            if (currChild && activity.childList.size() > 0) {
                activity.switchChild(true, 0, activity.childList.get(0).getUser().getId());
            } else if (activity.childList.size() > 0) {
                GlobalVariables.updateUserCache();
                activity.refreshList();
            } else if (activity.childList.size() == 0) {//删除最后一个孩子后跳转到绑定页面
                // Read before saveLoginInfo runs, so the stored password can be passed on to the
                // bind screen.
                final String password = PreferenceStore.getString("key_password", "");
                GlobalVariables.saveLoginInfo(false, null, "", "");
                Intent intent = new Intent(activity.mContext, BindChildActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("origin", "other");
                if (!TextUtils.isEmpty(password))
                    intent.putExtra("password", password);
                activity.startActivity(intent);
                activity.mNeedFinishAnim = false;
                activity.finish();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String message) {
        activity.dismissLoading();
        ToastUtils.showText(activity.mContext, message, 2000);
    }
}
