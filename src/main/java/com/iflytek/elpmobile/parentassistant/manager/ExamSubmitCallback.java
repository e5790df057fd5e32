/*
 * Handles the reply to a sign submission made through NetworkManager.submitSign, holding the
 * student, class, user name, exam id and content needed to send it again. A true flag with a token
 * re-submits with that token, and the reply body itself is never read.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * Exam sign submission handler; success is reported as 0 whenever any body is returned.
 */
class ExamSubmitCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String studentId;
    final String classId;
    final String userName;
    final String examId;
    final String content;

    final ObjectCallback callback;

    ExamSubmitCallback(final NetworkManager manager, final String studentId, final String classId,
            final String userName, final String examId, final String content, final ObjectCallback callback) {
        super();
        this.manager = manager;
        this.studentId = studentId;
        this.classId = classId;
        this.userName = userName;
        this.examId = examId;
        this.content = content;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean bSuccess, String newToken) {
        if (bSuccess) {
            // The arguments go in submitSign's order, which places examId before classId and
            // userName and so differs from the constructor's order.
            manager.submitSign(newToken, studentId, examId, classId, userName, content, callback);
        }
    }

    @Override
    public void onResult(String res) {
        if (res == null) {
            // A null reply is reported as failure code 1 with the text from
            // AppErrorConstants.get(-1).
            callback.onFailure(1, AppErrorConstants.get(-1));
        } else {
            callback.onSuccess(0);
        }
    }

    @Override
    public void onError(int errCode, String err) {
        // The incoming errCode and err are dropped in favour of code -1 and the text looked up for
        // -1000.
        callback.onFailure(-1, AppErrorConstants.get(-1000));
    }

}
