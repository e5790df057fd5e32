/*
 * Handles the exam topics response. TopicAnalysis.parseList turns the JSON body into a list, which
 * is cached under cacheKey and passed to ExamTopicsListener. A success from onResult re-runs the
 * query through the owner for the same exam.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import java.util.List;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import org.json.JSONObject;

/**
 * queryExamTopics 的回调.
 */
class TopicsCallbackAdapter implements ObjectStatusCallback {
    private final ExamReportModel owner;
    private final String cacheKey;
    private final ExamReportModel.ExamTopicsListener callback;
    private final String examId;

    TopicsCallbackAdapter(ExamReportModel owner, String cacheKey,
                          ExamReportModel.ExamTopicsListener callback, String examId) {
        this.owner = owner;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.examId = examId;
    }

    @Override
    public void onResult(boolean success, String result) {
        if (success) {
            owner.queryExamTopics(examId, callback);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        if (callback != null) {
            callback.onQueryExamTopicsFailed(errorCode, errorInfo);
        }
    }

    @Override
    public void onSuccess(Object data) {
        try {
            // Any exception from building the JSON or from parseList is caught, not only
            // JSONException. Its stack trace is printed, the cache is not written, and the
            // listener gets failure 7340033.
            List<TopicAnalysis> list = TopicAnalysis.parseList(new JSONObject((String) data));
            CacheManager.getInstance().put(cacheKey, list);
            if (callback != null) {
                callback.onQueryExamTopicsSuccess(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(7340033, "");
        }
    }
}
