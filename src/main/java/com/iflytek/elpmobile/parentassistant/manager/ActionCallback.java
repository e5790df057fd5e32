/*
 * Handles the reply to a feedback request made through NetworkManager.sendFeedback. The handler
 * stores every argument of that request so it can send it again when onResult receives a true flag
 * and a token. The reply body is not parsed: a non-null reply is reported to the ObjectCallback as
 * success with the value 0. A null reply or a transport error is reported as failure with a code
 * and an AppErrorConstants text.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

class ActionCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String studentId;
    final String subjectId;
    final String examId;
    final String token;
    final Boolean enabled;

    final ObjectCallback callback;

    ActionCallback(final NetworkManager manager, final String studentId, final String subjectId,
            final String examId, final String token, final Boolean enabled,
            final ObjectCallback callback) {
        super();
        this.manager = manager;
        this.studentId = studentId;
        this.subjectId = subjectId;
        this.examId = examId;
        this.token = token;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean bSuccess, String newToken) {
        if (bSuccess) {
            // The token given to this method goes first, and the stored token is still passed in
            // its own later position, so sendFeedback receives both.
            manager.sendFeedback(newToken, studentId, subjectId, examId, token, enabled, callback);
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
        callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

}
