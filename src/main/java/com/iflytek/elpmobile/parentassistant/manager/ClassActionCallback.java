/*
 * Handles the reply to a class action request made through NetworkManager.sendClassAction. On a
 * true flag the stored student, class and subject ids are sent again. A non-null reply reaches the
 * ObjectCallback as its raw string. Errors keep the code and text they arrived with.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

class ClassActionCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String studentId;
    final String classId;
    final String subjectId;

    final ObjectCallback callback;

    ClassActionCallback(final NetworkManager manager, final String studentId,
            final String classId, final String subjectId, final ObjectCallback callback) {
        super();
        this.manager = manager;
        this.studentId = studentId;
        this.classId = classId;
        this.subjectId = subjectId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean bSuccess, String newToken) {
        if (bSuccess) {
            // The token given to this method is not passed on; only the three stored ids are sent.
            manager.sendClassAction(studentId, classId, subjectId, callback);
        }
    }

    @Override
    public void onResult(String res) {
        if (res != null) {
            callback.onSuccess(res);
        } else {
            callback.onFailure(1, AppErrorConstants.get(-1));
        }
    }

    @Override
    public void onError(int errCode, String err) {
        callback.onFailure(errCode, err);
    }

}
