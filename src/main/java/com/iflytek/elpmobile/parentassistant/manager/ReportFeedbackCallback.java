/*
 * Adapts the network response handler to a caller's ObjectCallback for a report-feedback query.
 * Raw responses and errors go to the callback unchanged. A token refresh re-issues the same query,
 * with the same child and exam, through the NetworkManager using the new token.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;

/**
 * 查询报告反馈的回调：应答原样交给调用方，令牌更新后以同一孩子和考试重发请求。
 */
class ReportFeedbackCallback extends AsyncResponseHandler {
    final NetworkManager manager;

    final String childId;
    final String examId;

    final ObjectCallback callback;

    ReportFeedbackCallback(final NetworkManager manager, final String childId, final String examId,
            final ObjectCallback callback) {
        super();
        this.manager = manager;
        this.childId = childId;
        this.examId = examId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean bSuccess, String newToken) {
        // When the refresh fails, this method does not retry and does not notify the callback.
        if (bSuccess) {
            manager.queryReportFeedback(newToken, childId, examId, callback);
        }
    }

    @Override
    public void onResult(String res) {
        callback.onSuccess(res);
    }

    @Override
    public void onError(int errCode, String err) {
        callback.onFailure(errCode, err);
    }

}
