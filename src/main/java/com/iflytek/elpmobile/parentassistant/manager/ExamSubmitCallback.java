package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Exam submission handler; success is reported as 0 whenever any body is returned.
 */
class ExamSubmitCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String studentId;
    final String classId;
    final String subjectId;
    final String examId;

    final ObjectCallback callback;

    ExamSubmitCallback(final NetworkManager manager, final String studentId, final String classId,
            final String subjectId, final String examId, final ObjectCallback callback) {
        super();
        this.manager = manager;
        this.studentId = studentId;
        this.classId = classId;
        this.subjectId = subjectId;
        this.examId = examId;
        this.callback = callback;
    }

    @Override
    public void onTokenResult(boolean bSuccess, String newToken) {
        if (bSuccess) {
            // Only a successful token refresh resubmits; on failure the callback is never called.
            manager.submitExam(newToken, studentId, classId, subjectId, examId, callback);
        }
    }

    @Override
    public void onResult(String res) {
        if (res == null) {
            // A null body is the only content check; the body is not parsed.
            callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            callback.onSuccess(0);
        }
    }

    @Override
    public void onFailure(int errCode, String err) {
        // All transport failures collapse to code -1 and one message.
        callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

}
