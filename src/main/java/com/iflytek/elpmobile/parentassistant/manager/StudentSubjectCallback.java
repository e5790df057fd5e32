/*
 * Requests a student's subject data through NetworkManager.requestStudentSubject and passes the
 * raw reply and any error code and text straight to the ObjectCallback.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

class StudentSubjectCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String studentId;
    final String subjectId;

    final ObjectCallback callback;

    StudentSubjectCallback(final NetworkManager manager, String studentId, String subjectId,
            final ObjectCallback callback) {
        super();
        this.manager = manager;
        this.studentId = studentId;
        this.subjectId = subjectId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean bSuccess, String newToken) {
        if (bSuccess) {
            // Only the stored ids are sent; the token given to this method is not passed on.
            manager.requestStudentSubject(studentId, subjectId, callback);
        }
    }

    @Override
    public void onResult(String res) {
        // With a null callback the reply is dropped; otherwise it is forwarded as is, including a
        // null reply.
        if (callback != null) {
            callback.onSuccess(res);
        }
    }

    @Override
    public void onError(int errCode, String err) {
        callback.onFailure(errCode, err);
    }

}
