/*
 * Handles the reply to a student and subject action sent through NetworkManager.sendSimpleAction.
 * A true flag with a token re-sends it with the stored ids. Any non-null reply is reported as
 * success with the value 0 without being read. A null reply or an error becomes a failure with a
 * fixed code and an AppErrorConstants text.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

class SimpleActionCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String studentId;
    final String subjectId;

    final ObjectCallback callback;

    SimpleActionCallback(final NetworkManager manager, final String studentId,
            final String subjectId, final ObjectCallback callback) {
        super();
        this.manager = manager;
        this.studentId = studentId;
        this.subjectId = subjectId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean bSuccess, String newToken) {
        if (bSuccess) {
            manager.sendSimpleAction(newToken, studentId, subjectId, callback);
        }
    }

    @Override
    public void onResult(String res) {
        if (res == null) {
            callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            callback.onSuccess(0);
        }
    }

    @Override
    public void onError(int errCode, String err) {
        // The incoming errCode and err are replaced by code -1 and the text looked up for -1000.
        callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

}
