/*
 * Handles the score-phase response. The string payload is cached under cacheKey, parsed with
 * ScorePhaseInfo.createFromJson and passed to ScorePhaseListener. A success from onResult repeats
 * the query through the owner for the same exam.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import org.json.JSONException;

/**
 * queryExamScorePhase 的回调.
 */
class ScorePhaseCallbackAdapter implements ObjectStatusCallback {
    private final ExamReportModel owner;
    private final String examId;
    private final String cacheKey;
    private final ExamReportModel.ScorePhaseListener callback;

    ScorePhaseCallbackAdapter(ExamReportModel owner, String examId,
                              ExamReportModel.ScorePhaseListener callback, String cacheKey) {
        this.owner = owner;
        this.examId = examId;
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResult(boolean success, String result) {
        if (success) {
            owner.queryExamScorePhase(examId, callback);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        callback.onQueryExamScorePhaseFailed(errorCode, errorInfo);
    }

    @Override
    public void onSuccess(Object data) {
        String json = (String) data;
        // Caching comes before parsing, so a body that fails createFromJson is still cached while
        // the listener receives failure 7340033.
        CacheManager.getInstance().put(cacheKey, json);
        try {
            ScorePhaseInfo info = ScorePhaseInfo.createFromJson(json);
            callback.onQueryExamScorePhaseSuccess(info);
        } catch (JSONException e) {
            onFailure(7340033, "");
        }
    }
}
