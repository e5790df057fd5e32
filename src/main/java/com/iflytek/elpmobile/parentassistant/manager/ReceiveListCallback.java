/*
 * Loads one page of received notices for a user through NetworkManager.getNoticeList, re-sending
 * the same page with a new token when onResult gets a true flag. A non-null reply is parsed in two
 * stages. First the whole body is parsed as a JSON object; then the text under its "list" key goes
 * to JsonParser.parseReceiveList, and the resulting List of ReceiveDTO is handed to onSuccess.
 * Each failed stage reports code 1 with the text from AppErrorConstants.get(-1).
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.notice.ReceiveDTO;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ReceiveListCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String userId;

    final int pageIndex;

    final int pageSize;

    final ObjectCallback callback;

    ReceiveListCallback(final NetworkManager manager, final String userId, final int pageIndex,
            final int pageSize, final ObjectCallback callback) {
        super();
        this.manager = manager;
        this.userId = userId;
        // pageIndex and pageSize are kept so the re-sent request fetches exactly the same page.
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    // Repeats the request once a fresh token has been obtained.
    @Override
    public void onResult(boolean bSuccess, String newToken) {
        if (bSuccess) {
            manager.getNoticeList(newToken, userId, pageIndex, pageSize, callback);
        }
    }

    @Override
    public void onResult(String res) {
        if (res == null) {
            callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            JSONObject obj = null;
            try {
                // The reply is logged only after this parse returns, so a reply whose parse throws
                // is not logged.
                obj = JsonParser.parseJsonObject(res);
                Log.i("test", "httpTest::response::" + res);
                // When the response parses to null, the generic failure is reported.
                if (obj != null) {
                    // org.json's getString throws JSONException when the key is missing, and the
                    // outer catch turns that into failure code 1.
                    String list = obj.getString("list");
                    List<ReceiveDTO> data;
                    try {
                        // This inner try has its own catch so a list parse error reports failure
                        // and returns without reaching the outer catch.
                        data = JsonParser.parseReceiveList(list);
                    } catch (Exception e) {
                        callback.onFailure(1, AppErrorConstants.get(-1));
                        return;
                    }

                    // A null list from the parser is a failure; a non-null list, even an empty
                    // one, is passed to onSuccess.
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
