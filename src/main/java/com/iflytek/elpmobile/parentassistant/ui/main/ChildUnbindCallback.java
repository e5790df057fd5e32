/*
 * Handles the server reply about a child's unbinding and chooses between a one-time rebind dialog
 * and going straight on to LoginActivity.loadChildInfo. Whether the dialog was shown is remembered
 * in PreferenceStore under "unbind_hint_" plus the childId. A given child therefore prompts only
 * while that flag is unset.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import org.json.JSONObject;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

class ChildUnbindCallback implements Callbacks.ObjectCallback {

    final LoginActivity activity;

    ChildUnbindCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject localJSONObject = JsonParser.parseJsonObject((String) result);
        // isNull is true both for a missing key and for a JSON null. So an unparsable reply, a
        // reply without a childId, or a failed request all just continue loading.
        if ((localJSONObject == null) || (localJSONObject.isNull("childId"))) {
            activity.loadChildInfo();
        } else {
            String childId = localJSONObject.optString("childId", "");
            boolean bHasHint = PreferenceStore.getBoolean("unbind_hint_" + childId, false);
            if (bHasHint) {
                // 已提示过
                activity.loadChildInfo();
            } else {
                // 弹框提示重绑定学生
                PreferenceStore.putBoolean("unbind_hint_" + childId, Boolean.valueOf(true));
                String phone = localJSONObject.optString("phone", "");
                String childName = localJSONObject.optString("childName", "");
                String bindTime = localJSONObject.optString("bindTime", "");
                // The flag is saved before the dialog opens, so dismissing the dialog does not
                // bring it back. This branch does not call loadChildInfo.
                activity.showRebindDialog(childName, phone, bindTime);
            }
        }
    }

    @Override
    public void onFailure(int what, String errMsg) {
        activity.loadChildInfo();
    }
}
