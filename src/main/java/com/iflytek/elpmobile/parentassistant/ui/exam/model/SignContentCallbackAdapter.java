/*
 * Receives an exam's sign content as a ready-built object. A SignContent payload is cached under
 * cacheKey and passed to SignContentListener together with examId; any other payload is reported
 * as a failure. As an ObjectCallback it has no onResult retry.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SignContent;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

/**
 * getSignContent 的回调.  成功后将 SignContent 写缓存, 通知 callback.onQueryExamSignContentSuccess.
 */
class SignContentCallbackAdapter implements ObjectCallback {
    private final ExamReportModel owner;
    private final String cacheKey;
    private final ExamReportModel.SignContentListener callback;
    private final String examId;

    SignContentCallbackAdapter(ExamReportModel owner, String cacheKey,
                               ExamReportModel.SignContentListener callback, String examId) {
        this.owner = owner;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.examId = examId;
    }

    @Override
    public void onSuccess(Object data) {
        // A null payload, or any object that is not a SignContent, goes to onFailure with code
        // 7340033 and an empty message.
        if (data != null && data instanceof SignContent) {
            SignContent signContent = (SignContent) data;
            CacheManager.getInstance().put(cacheKey, signContent);
            Log.d("ExamReportData", "getSignContent onSuccess signContent = " + signContent.getParentTitle());
            callback.onQueryExamSignContentSuccess(signContent, examId);
        } else {
            onFailure(7340033, "");
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        Log.d("ExamReportData", "getSignContent onFailed errorCode = " + errorCode + " errorDescription = " + errorInfo);
        // examId is echoed on both outcomes, so one listener can tell apart replies for different
        // exams.
        callback.onQueryExamSignContentFailed(examId, errorCode, errorInfo);
    }
}
