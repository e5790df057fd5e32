/*
 * Splash-screen counterpart of ChildUnbindCallback: it reads the unbinding reply and shows a
 * rebind dialog once per childId, and otherwise goes on to loadCurrentChild. It uses the same
 * "unbind_hint_" preference keys, so a prompt already shown on one screen is not shown again on
 * the other.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import org.json.JSONObject;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

class SplashUnbindCallback implements Callbacks.ObjectCallback {

    final SplashActivity activity;

    SplashUnbindCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject localJSONObject = JsonParser.parseJsonObject((String) result);
        // An unparsable reply, a missing childId or a JSON-null childId skips the prompt, as does
        // a failed request.
        if ((localJSONObject == null) || (localJSONObject.isNull("childId"))) {
            activity.loadCurrentChild();
        } else {
            String childId = localJSONObject.optString("childId", "");
            if (PreferenceStore.getBoolean("unbind_hint_" + childId, false)) {
                // 已提示过
                activity.loadCurrentChild();
            } else {
                // 弹框提示重绑定学生
                PreferenceStore.putBoolean("unbind_hint_" + childId, Boolean.valueOf(true));
                String phone = localJSONObject.optString("phone", "");
                String childName = localJSONObject.optString("childName", "");
                String bindTime = localJSONObject.optString("bindTime", "");
                // The flag is saved before the dialog opens, and this branch does not call
                // loadCurrentChild.
                activity.showRebindDialog(childName, phone, bindTime);
            }
        }
    }

    @Override
    public void onFailure(int what, String errMsg) {
        activity.loadCurrentChild();
    }
}
