/*
 * Turns the outcome of an exam difficulty query into ExamDifficultyListener calls. The string
 * payload is parsed into an ExamDifficulty, cached under cacheKey and handed to the listener. A
 * success signal from onResult re-runs the query through the owning ExamReportModel with the same
 * exam and subject ids.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

/**
 * queryExamDifficulty 的回调.  解析结果为空时按解析失败处理.
 */
class DifficultyCallbackAdapter implements ObjectStatusCallback {
    private final ExamReportModel owner;
    private final String cacheKey;
    private final ExamReportModel.ExamDifficultyListener callback;
    private final String examId;
    private final String subjectId;

    /**
     * Holds everything needed to issue the query again, so a retry from onResult repeats the
     * request with the original examId and subjectId.
     */
    DifficultyCallbackAdapter(ExamReportModel owner, String cacheKey,
                              ExamReportModel.ExamDifficultyListener callback,
                              String examId, String subjectId) {
        this.owner = owner;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.examId = examId;
        this.subjectId = subjectId;
    }

    @Override
    public void onResult(boolean success, String result) {
        // A false success does nothing here: there is neither a retry nor a failure callback.
        if (success) {
            owner.queryExamDifficulty(examId, subjectId, callback);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        if (callback != null) {
            callback.onQueryExamDifficultyFailed(errorCode, errorInfo);
        }
    }

    @Override
    public void onSuccess(Object data) {
        ExamDifficulty difficulty = ExamDifficulty.createFromJson((String) data);
        if (difficulty != null) {
            // The cache is written only for a non-null result, and before the listener is
            // notified.
            CacheManager.getInstance().put(cacheKey, difficulty);
            if (callback != null) {
                callback.onQueryExamDifficultySuccess(difficulty);
            }
        } else {
            // A parse failure goes through onFailure with code 7340033 and an empty message, so
            // the listener handles it the same way as a network error.
            onFailure(7340033, "");
        }
    }
}
