/*
 * Handles the detailed lost-score response for one paper. The body is logged, cached as a string
 * and parsed three ways: by difficulty, by question type for paperId, and by reason. All three
 * results go to LostScoreInfoListener in a single call. A success from onResult re-issues the
 * detail query through the owner.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

/**
 * queryLostScoreInfoDetail 的回调.
 */
class LostScoreInfoCallbackAdapter implements ObjectStatusCallback {
    private final ExamReportModel owner;
    private final String examId;
    private final String paperId;
    private final String cacheKey;
    private final ExamReportModel.LostScoreInfoListener callback;

    LostScoreInfoCallbackAdapter(ExamReportModel owner, String examId, String paperId,
                                 ExamReportModel.LostScoreInfoListener callback, String cacheKey) {
        this.owner = owner;
        this.examId = examId;
        this.paperId = paperId;
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResult(boolean success, String result) {
        if (success) {
            owner.queryLostScoreInfoDetail(examId, paperId, callback);
        }
    }

    @Override
    public void onSuccess(Object data) {
        Log.i("ExamReportData", "getLostScoreInfo success | json=" + data);
        String json = (String) data;
        // The cache holds the unparsed string, not the three parsed objects.
        CacheManager.getInstance().put(cacheKey, json);
        if (callback != null) {
            // The three parsers run in argument order before the listener is called. Unlike
            // PaperLostScoreCallbackAdapter, this path fills the question-type and reason
            // arguments as well.
            callback.onQueryLostScoreInfoSuccess(
                    LoseScoreDifficultyData.parse(json),
                    LoseScoreQuestionTypeData.create(json, paperId),
                    LoseScoreReasonData.create(json));
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        if (callback != null) {
            callback.onQueryLostScoreInfoFailed(errorCode, errorInfo);
        }
    }
}
