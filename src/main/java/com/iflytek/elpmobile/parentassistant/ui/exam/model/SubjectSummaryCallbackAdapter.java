/*
 * Handles the subject summary response. The body is parsed with ExamReportParser.parseExamSummary
 * into an ExamSection, which is cached under cacheKey and passed to SubjectSummaryListener. A
 * success from onResult re-issues queryExamSubjectSummary with the captured exam id, subject ids,
 * paper id, subject name and the withDetail and forceRefresh flags.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * queryExamSubjectSummary 的回调.  解析成功后写缓存并回调.
 */
class SubjectSummaryCallbackAdapter implements ObjectStatusCallback {
    private final ExamReportModel owner;
    private final String cacheKey;
    private final ExamReportModel.SubjectSummaryListener callback;
    private final String examId;
    /**
     * The subjectIds array is stored as the reference it was given and reused by the retry.
     */
    private final String[] subjectIds;
    private final String paperId;
    private final String subjectName;
    private final boolean forceRefresh;
    private final boolean withDetail;

    /**
     * The constructor takes withDetail before forceRefresh, while the fields are declared the
     * other way round. The retry call passes them in the constructor's order.
     */
    SubjectSummaryCallbackAdapter(ExamReportModel owner, String cacheKey,
                                  ExamReportModel.SubjectSummaryListener callback,
                                  String examId, String[] subjectIds,
                                  String paperId, String subjectName,
                                  boolean withDetail, boolean forceRefresh) {
        this.owner = owner;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.examId = examId;
        this.subjectIds = subjectIds;
        this.paperId = paperId;
        this.subjectName = subjectName;
        this.withDetail = withDetail;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onResult(boolean success, String result) {
        if (success) {
            owner.queryExamSubjectSummary(examId, subjectIds, paperId, subjectName,
                    withDetail, forceRefresh, callback);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        if (callback != null) {
            callback.onQueryExamSubjectSummaryFailed(errorCode, errorInfo);
        }
    }

    @Override
    public void onSuccess(Object data) {
        try {
            JSONObject jsonObject = new JSONObject((String) data);
            // There is no null check, because parseExamSummary returns a section whenever it does
            // not throw. A full-mark exam yields a section with only the title and flag set.
            ExamSection summary = ExamReportParser.parseExamSummary(jsonObject);
            CacheManager.getInstance().put(cacheKey, summary);
            if (callback != null) {
                callback.onQueryExamSubjectSummarySuccess(summary);
            }
        } catch (JSONException e) {
            onFailure(7340033, "");
        }
    }
}
