/*
 * Completes a topic submission. The integer improveRank from the response is stored as a string on
 * the TopicAnalysis that was passed in, and that same object is returned through
 * ExamTopicSubmitListener.onSuccess. A success from onResult resubmits the topic through the
 * owner.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;

import org.json.JSONObject;

/**
 * submitExamTopic 的回调.  成功后把返回的 improveRank 写入 topic 并回调.
 */
class ImproveRankCallbackAdapter implements ObjectStatusCallback {
    private final ExamReportModel owner;
    private final TopicAnalysis topic;
    private final ExamReportModel.ExamTopicSubmitListener callback;
    private final String examId;

    ImproveRankCallbackAdapter(ExamReportModel owner, TopicAnalysis topic,
                               ExamReportModel.ExamTopicSubmitListener callback, String examId) {
        this.owner = owner;
        this.topic = topic;
        this.callback = callback;
        this.examId = examId;
    }

    @Override
    public void onResult(boolean success, String result) {
        if (success) {
            owner.submitExamTopic(topic, examId, callback);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        if (callback != null) {
            callback.onFailure(errorCode, errorInfo);
        }
    }

    @Override
    public void onSuccess(Object data) {
        try {
            // An improveRank of 5 is stored as "5". A missing or non-integer value, or any other
            // exception, prints the stack trace and ends in onFailure with 7340033.
            JSONObject json = new JSONObject(data.toString());
            topic.setImproveRank(String.valueOf(json.getInt("improveRank")));
            callback.onSuccess(topic);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(7340033, "");
        }
    }
}
