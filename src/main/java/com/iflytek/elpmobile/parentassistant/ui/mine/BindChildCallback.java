/*
 * Handles the server reply to a bind-child request for BindChildActivity. On success the reply is
 * parsed into a ChildInfo, added to the global user's children, and that child's unbind hint
 * preference is set to false. The flow then branches on the activity's origin: from
 * "childActivity" it may tell MainActivity to drop the old current child and then calls
 * onBindSuccess; otherwise it may flag the new child and returns to main. Both callbacks first
 * hide the loading dialog. Empty replies and parse errors are routed into onFailure, which shows
 * either a bound-mobile dialog or a toast.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BindChildCallback implements Callbacks.ObjectCallback {
    final BindChildActivity activity;

    BindChildCallback(BindChildActivity bindChildActivity) {
        this.activity = bindChildActivity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.hideLoading();

        // An empty or null reply counts as a failure, so the user sees the generic -1000 message
        // instead of nothing.
        if (result == null || TextUtils.isEmpty(result.toString())) {
            onFailure(-1, AppErrorConstants.get(-1000));
            return;
        }

        Gson gson = new Gson();
        // A parse failure, or any exception in the steps below, ends in onFailure with the -1000
        // message.
        try {
            ChildInfo childInfo = gson.fromJson(result.toString(), ChildInfo.class);
            if (childInfo != null) {
                GlobalVariables.getUserInfo().getChildrens().add(childInfo);
                // The key is built from the child's user id, for example "unbind_hint_42", and is
                // stored as false right after binding.
                PreferenceStore.putBoolean("unbind_hint_" + childInfo.getUser().getId(), false);
                if (activity.origin.equals("childActivity")){
                    if (childInfo.isChange()) {
                        ChildInfo currChild = GlobalVariables.getUserInfo().getCurrChild();
                        // This runs only when a different child was current: that child's change
                        // flag is cleared and MainActivity gets message 2001 with its index in
                        // arg1.
                        if (currChild != null && !childInfo.equals(currChild)) {
                            currChild.setChange(false);
                            int index = GlobalVariables.getUserInfo().getCurrChildIndex();
                            Message msg = Message.obtain();
                            msg.what = 2001;
                            msg.arg1 = index;
                            ManagerRegistry.getInstance().getActivityManager().sendMessage(MainActivity.class, msg);
                        }
                    }
                    activity.onBindSuccess();
                }else{
                    // Outside the child list, a child that arrives without the change flag is
                    // flagged only when there is no current child (the index is below 0);
                    // otherwise the flags stay as parsed.
                    if(!childInfo.isChange()){
                        if(GlobalVariables.getUserInfo().getCurrChildIndex()<0){
                            childInfo.setChange(true);
                        }
                    }
                    activity.returnToMain();
                }
            }
        } catch (Exception e) {
            onFailure(-1, AppErrorConstants.get(-1000));
        }
    }

    @Override
    public void onFailure(int errorCode, String description) {
        activity.hideLoading();

        try {
            // The description may be a JSON object; when it has a "mobile" key the dialog shows
            // that number and the toast is skipped. Plain text fails to parse, is logged, and
            // falls through to the toast.
            JSONObject json = new JSONObject(description);
            if (json.has("mobile")) {
                String mobile = json.optString("mobile");
                BindErrorDialog dialog = new BindErrorDialog(activity.mContext);
                dialog.showBindMobile(mobile);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ToastUtils.showTextDefault(activity.mContext, description);
    }
}
