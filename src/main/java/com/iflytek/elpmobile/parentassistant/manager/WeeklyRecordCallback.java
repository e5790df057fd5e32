/*
 * Loads a user's weekly records through NetworkManager.getWeeklyRecords, re-sending the request
 * with a new token when onResult gets a true flag. A non-null reply is parsed as a whole by
 * JsonParser.parseWeeklyRecordList, with no wrapping object or key lookup first. The resulting
 * List of WeeklyRecord goes to onSuccess. A null reply, a parse exception or a null list gives
 * failure code 1.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.home.model.WeeklyRecord;

import java.util.List;

class WeeklyRecordCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String userId;

    final ObjectCallback callback;

    WeeklyRecordCallback(final NetworkManager manager, final String userId,
            final ObjectCallback callback) {
        super();
        this.manager = manager;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean bSuccess, String newToken) {
        if (bSuccess) {
            manager.getWeeklyRecords(newToken, userId, callback);
        }
    }

    @Override
    public void onResult(String res) {
        if (res == null) {
            callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            // The raw reply is logged under the tag "test" before it is parsed.
            Log.i("test", "httpTest::response::" + res);
            List<WeeklyRecord> data;
            try {
                data = JsonParser.parseWeeklyRecordList(res);
            } catch (Exception e) {
                callback.onFailure(1, AppErrorConstants.get(-1));
                // Returning after reporting the parse failure keeps the null check below from
                // running.
                return;
            }

            // A null list is reported as failure; any non-null list, empty or not, is delivered.
            if (data != null) {
                callback.onSuccess(data);
            } else {
                callback.onFailure(1, AppErrorConstants.get(-1));
            }
        }
    }

    @Override
    public void onError(int errCode, String err) {
        // The incoming errCode and err are replaced by code -1 and the text looked up for -1000.
        callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

}
