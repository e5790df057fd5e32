/*
 * Handles the reply to switching the current child in ChildListActivity. Success moves the
 * isChange mark to the child at index, makes it current and fetches its data. Failure hides the
 * loading indicator and then either re-marks and shows that child or shows the error.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

class ChildSwitchCallback implements Callbacks.ObjectCallback {
    final ChildListActivity activity;
    final boolean fromUser;
    final int index;

    ChildSwitchCallback(ChildListActivity activity, boolean z, int i) {
        this.activity = activity;
        fromUser = z;
        index = i;
    }

    @Override
    public void onSuccess(Object obj) {
        int oldIndex = GlobalVariables.getUserInfo().getCurrChildIndex();
        // Clears the mark on the previous child only when fromUser is false; if index equals
        // oldIndex nothing is cleared and the child stays marked.
        if (!fromUser) {
            if (oldIndex != index) {
                activity.childList.get(oldIndex).setChange(false);
            }
        }
        activity.childList.get(index).setChange(true);
        activity.switchCurrentChild(index);
        activity.fetchCurrentChild();
    }

    @Override
    public void onFailure(int statusCode, String message) {
        activity.dismissLoading();
        if (fromUser) {
            activity.childList.get(index).setChange(true);
            activity.showChildAt(index);
        } else {
            ToastUtils.showText(activity.mContext, message, 2000);
        }
    }
}
