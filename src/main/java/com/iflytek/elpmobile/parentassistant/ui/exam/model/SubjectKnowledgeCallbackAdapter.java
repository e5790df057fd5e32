/*
 * Handles the subject knowledge response. The string payload is cached under cacheKey, parsed with
 * KnowledgeAnalysis.parse and passed to SubjectKnowledgeInfoListener. A success from onResult
 * re-runs the query through the owner.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import org.json.JSONException;

/**
 * querySubjectKnowledgeInfo 的回调.
 */
class SubjectKnowledgeCallbackAdapter implements ObjectStatusCallback {
    private final ExamReportModel owner;
    private final String examId;
    private final String cacheKey;
    private final ExamReportModel.SubjectKnowledgeInfoListener callback;

    SubjectKnowledgeCallbackAdapter(ExamReportModel owner, String examId,
                                    ExamReportModel.SubjectKnowledgeInfoListener callback, String cacheKey) {
        this.owner = owner;
        this.examId = examId;
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    /**
     * A false success does nothing: there is neither a retry nor a failure callback.
     */
    @Override
    public void onResult(boolean success, String result) {
        if (success) {
            owner.querySubjectKnowledgeInfo(examId, callback);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        callback.onQuerySubjectKnowledgeInfoFailed(errorCode, errorInfo);
    }

    @Override
    public void onSuccess(Object data) {
        String json = (String) data;
        // Caching happens before parsing, so a body that fails KnowledgeAnalysis.parse stays
        // cached while the listener gets failure 7340033.
        CacheManager.getInstance().put(cacheKey, json);
        try {
            KnowledgeAnalysis analysis = KnowledgeAnalysis.parse(json);
            callback.onQuerySubjectKnowledgeInfoSuccess(analysis);
        } catch (JSONException e) {
            onFailure(7340033, "");
        }
    }
}
