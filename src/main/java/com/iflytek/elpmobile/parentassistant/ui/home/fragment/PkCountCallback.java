/*
 * Turns the PK count response into the PK notice count. The result's text is parsed as JSON and
 * its newPKCount value goes to NoticeCountManager, while a failed request resets the count to 0.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.notice.NoticeCountManager;

import org.json.JSONException;
import org.json.JSONObject;

class PkCountCallback implements Callbacks.ObjectCallback {
    final HomepageFragment fragment;

    PkCountCallback(HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null) {
            String result = object.toString();
            try {
                JSONObject jsonResult = new JSONObject(result);
                // optInt gives 0 when newPKCount is missing; malformed JSON is only logged and
                // leaves the count unchanged.
                int PKCount = jsonResult.optInt("newPKCount", 0);
                NoticeCountManager.updateCount(NoticeCountManager.NoticeModuleType.PK, PKCount, NoticeCountManager.NoticeUpdateType.REFRESH);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        NoticeCountManager.updateCount(NoticeCountManager.NoticeModuleType.PK, 0, NoticeCountManager.NoticeUpdateType.REFRESH);
    }
}
