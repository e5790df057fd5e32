/*
 * Handles the per-paper lost-score response for one student. The body is logged, cached as a
 * string under cacheKey and parsed only by difficulty, with null passed for
 * LostScoreInfoListener's question-type and reason arguments. A success from onResult re-runs
 * queryLostScoreInfo through the owner with examId, paperId and studentId.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

/**
 * queryLostScoreInfo 的回调.
 */
class PaperLostScoreCallbackAdapter implements ObjectStatusCallback {
    private final ExamReportModel owner;
    private final String examId;
    private final String paperId;
    /**
     * studentId is kept only so the query can be repeated; it plays no part in parsing.
     */
    private final String studentId;
    private final String cacheKey;
    private final ExamReportModel.LostScoreInfoListener callback;

    PaperLostScoreCallbackAdapter(ExamReportModel owner, String examId, String paperId,
                                  String studentId, ExamReportModel.LostScoreInfoListener callback,
                                  String cacheKey) {
        this.owner = owner;
        this.examId = examId;
        this.paperId = paperId;
        this.studentId = studentId;
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResult(boolean success, String result) {
        if (success) {
            owner.queryLostScoreInfo(examId, paperId, studentId, callback);
        }
    }

    @Override
    public void onSuccess(Object data) {
        Log.i("ExamReportData", "getPaperLostScoreInfo success | json=" + data);
        String json = (String) data;
        CacheManager.getInstance().put(cacheKey, json);
        if (callback != null) {
            // Listeners that share LostScoreInfoListener with LostScoreInfoCallbackAdapter must
            // accept null for the second and third arguments when the response comes from here.
            callback.onQueryLostScoreInfoSuccess(LoseScoreDifficultyData.parse(json), null, null);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        if (callback != null) {
            callback.onQueryLostScoreInfoFailed(errorCode, errorInfo);
        }
    }
}
