/*
 * Handles the single-subject rank-history response. The body is parsed with
 * ExamReportParser.parseSubjectRankHistory, and a non-null result is cached under cacheKey and
 * delivered to SubjectRankHistoryListener. A success from onResult re-runs the query through the
 * owner with the same exam and subject.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * queryExamSubjectRankHistory 的回调.  解析成功后写缓存并回调, 结果为空时按解析失败处理.
 */
class RankHistoryCallbackAdapter implements ObjectStatusCallback {
    private final ExamReportModel owner;
    private final String cacheKey;
    private final ExamReportModel.SubjectRankHistoryListener callback;
    private final String examId;
    private final String subjectId;

    RankHistoryCallbackAdapter(ExamReportModel owner, String cacheKey,
                               ExamReportModel.SubjectRankHistoryListener callback,
                               String examId, String subjectId) {
        this.owner = owner;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.examId = examId;
        this.subjectId = subjectId;
    }

    @Override
    public void onResult(boolean success, String result) {
        if (success) {
            owner.queryExamSubjectRankHistory(examId, subjectId, callback);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        if (callback != null) {
            callback.onQueryExamSubjectRankHistoryFailed(errorCode, errorInfo);
        }
    }

    @Override
    public void onSuccess(Object data) {
        try {
            JSONObject jsonObject = new JSONObject((String) data);
            // parseSubjectRankHistory returns null when subjectRankHistory.list is empty, so an
            // exam with no history reaches the listener as failure 7340033, the same code as
            // malformed JSON.
            ExamRankHistory rankHistory = ExamReportParser.parseSubjectRankHistory(jsonObject);
            if (rankHistory != null) {
                // Only a non-null history is cached, and it is cached before the listener is
                // notified.
                CacheManager.getInstance().put(cacheKey, rankHistory);
                if (callback != null) {
                    callback.onQueryExamSubjectRankHistorySuccess(rankHistory);
                }
            } else {
                onFailure(7340033, "");
            }
        } catch (JSONException e) {
            // A missing subjectRankHistory node or rank field throws JSONException from the parser
            // and ends up here.
            onFailure(7340033, "");
        }
    }
}
