/*
 * Handles the reply to binding a child by invitation in InvitationBindChildActivity. A success
 * body is ChildInfo JSON, parsed with Gson and appended to the global user's children, and then
 * the activity either reports bind success or returns to the main screen, depending on origin. A
 * null, empty or unparseable body changes nothing beyond hiding the loading indicator.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class InvitationBindCallback implements Callbacks.ObjectCallback {
    final InvitationBindChildActivity activity;

    InvitationBindCallback(InvitationBindChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        activity.dismissLoading();
        if (obj == null || TextUtils.isEmpty(obj.toString()))
            return;
        Gson gson = new Gson();
        try {
            ChildInfo item = gson.fromJson(obj.toString(), ChildInfo.class);
            if (item != null) {
                GlobalVariables.getUserInfo().getChildrens().add(item);
                // Only the exact origin "childActivity" takes the bind-success path; any other
                // origin returns to the main screen.
                if (activity.origin.equals("childActivity")) {
                    activity.onBindSuccess();
                } else {
                    // A negative current index means no child was current yet, so the new child is
                    // marked as the current one.
                    if (GlobalVariables.getUserInfo().getCurrChildIndex() < 0) {
                        item.setChange(true);
                    }
                    activity.returnToMain();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(int statusCode, String err) {
        activity.dismissLoading();
        try {
            // A failure body that is JSON with a mobile field opens BindErrorDialog for that value
            // and returns; a non-JSON body or one without that field falls through to a plain
            // toast of the raw text.
            JSONObject json = new JSONObject(err);
            if (json.has("mobile")) {
                String sid = json.optString("mobile");
                new BindErrorDialog(activity.mContext).showBindMobile(sid);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtils.showText(activity.mContext, err, 2000);
    }
}
