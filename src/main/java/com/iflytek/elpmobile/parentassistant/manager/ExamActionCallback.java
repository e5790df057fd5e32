/*
 * Handles the reply to an exam action request made through NetworkManager.sendExamAction. The
 * handler keeps the student, class, school, subject and exam ids so that a true flag with a token
 * re-sends the same request. Any non-null reply counts as success and is reported as 0 without
 * being parsed. A null reply or an error becomes a failure with a fixed code and an
 * AppErrorConstants text.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

class ExamActionCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String studentId;
    final String classId;
    final String schoolId;
    final String subjectId;
    final String examId;

    final ObjectCallback callback;

    ExamActionCallback(final NetworkManager manager, final String studentId, final String classId,
            final String schoolId, final String subjectId, final String examId,
            final ObjectCallback callback) {
        super();
        this.manager = manager;
        this.studentId = studentId;
        this.classId = classId;
        this.schoolId = schoolId;
        this.subjectId = subjectId;
        this.examId = examId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean bSuccess, String newToken) {
        if (bSuccess) {
            // newToken is passed ahead of the five stored ids, in the order sendExamAction takes
            // them.
            manager.sendExamAction(newToken, studentId, classId, schoolId, subjectId, examId, callback);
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
