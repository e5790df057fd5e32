/*
 * Fetches and parses a forum message update for one user through NetworkManager.requestUptoDate. A
 * true flag with a token re-sends that request for the stored userId. A non-null reply is parsed
 * by JsonParser.parseMsgUpToDate into a MsgUptoDate, which is handed to onSuccess. A null reply, a
 * parse exception or a null parse result all give failure code 1.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.MsgUptoDate;

class MsgUpToDateCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String userId;

    final ObjectCallback callback;

    MsgUpToDateCallback(final NetworkManager manager, final String userId,
            final ObjectCallback callback) {
        super();
        this.manager = manager;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean bSuccess, String newToken) {
        if (bSuccess) {
            manager.requestUptoDate(newToken, userId, callback);
        }
    }

    @Override
    public void onResult(String res) {
        if (res == null) {
            callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            // The raw reply is logged at info level under the tag "test" before parsing.
            Log.i("test", "httpTest::response::" + res);
            MsgUptoDate data;
            try {
                data = JsonParser.parseMsgUpToDate(res);
            } catch (Exception e) {
                callback.onFailure(1, AppErrorConstants.get(-1));
                // Returning here keeps onSuccess from also running after a parse failure has been
                // reported.
                return;
            }

            // A parser that returns null is treated the same as one that throws.
            if (data != null) {
                callback.onSuccess(data);
            } else {
                callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }
    }

    @Override
    public void onError(int errCode, String err) {
        callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

}
