/*
 * Loads a page of recommendations through NetworkManager.getRecommendList, using a start index and
 * count that are not tied to any user id. A true flag with a token re-sends the same page request.
 * A non-null reply is parsed first as a JSON object. The text under its "list" key is then parsed
 * by JsonParser.parseRecommendList into a List of Recommend for onSuccess. Any stage that fails
 * reports code 1.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.Recommend;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final int startIndex;
    final int count;

    final ObjectCallback callback;

    RecommendCallback(final NetworkManager manager, final int startIndex, final int count,
            final ObjectCallback callback) {
        super();
        this.manager = manager;
        this.startIndex = startIndex;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean bSuccess, String newToken) {
        if (bSuccess) {
            // The retry reuses the stored startIndex and count, so the same page is requested
            // again.
            manager.getRecommendList(newToken, startIndex, count, callback);
        }
    }

    @Override
    public void onResult(String res) {
        if (res == null) {
            callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            JSONObject obj = null;
            try {
                // A null object from this parse falls to the else branch below and is reported as
                // failure code 1.
                obj = JsonParser.parseJsonObject(res);
                Log.i("test", "httpTest::response::" + res);
                if (obj != null) {
                    // getString throws JSONException if "list" is absent; the outer catch reports
                    // that as failure code 1.
                    String list = obj.getString("list");
                    List<Recommend> data;
                    // Errors from the list parse are caught here and reported before returning, so
                    // only one failure is reported.
                    try {
                        data = JsonParser.parseRecommendList(list);
                    } catch (Exception e) {
                        callback.onFailure(1, AppErrorConstants.get(-1));
                        return;
                    }

                    // A null list is reported as failure; a non-null list, even an empty one, is
                    // delivered.
                    if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure(1, AppErrorConstants.get(-1));
                    }
                } else {
                    callback.onFailure(1, AppErrorConstants.get(-1));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }
    }

    @Override
    public void onError(int errCode, String err) {
        callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

}
