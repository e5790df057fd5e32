/*
 * Handles the exam feedback response. The feedback name in the JSON body is mapped to an
 * ExamFeedbackType constant and passed to ExamFeedbackListener together with feedbackUrl. A
 * success from onResult re-issues the query through the owning ExamReportModel for the same exam,
 * and nothing is cached.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.ui.exam.ExamFeedbackView;

import org.json.JSONObject;

/**
 * queryExamFeedbackData 的回调.
 */
class FeedbackCallbackAdapter implements ObjectStatusCallback {
    private final ExamReportModel owner;
    private final String examId;
    private final ExamReportModel.ExamFeedbackListener callback;

    FeedbackCallbackAdapter(ExamReportModel owner, String examId,
                            ExamReportModel.ExamFeedbackListener callback) {
        this.owner = owner;
        this.examId = examId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, String result) {
        if (success) {
            owner.queryExamFeedbackData(examId, callback);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        callback.onQueryExamFeedbackDataFailed(errorCode, errorInfo);
    }

    @Override
    public void onSuccess(Object data) {
        try {
            JSONObject json = new JSONObject((String) data);
            // The type defaults to unknown when the feedback key is absent. A name with no
            // matching enum constant makes valueOf throw IllegalArgumentException, and the broad
            // catch turns that into failure 7340033.
            ExamFeedbackView.ExamFeedbackType examFeedbackType = ExamFeedbackView.ExamFeedbackType.unknown;
            if (json.has("feedback")) {
                examFeedbackType = ExamFeedbackView.ExamFeedbackType.valueOf(json.getString("feedback"));
            }
            if (callback != null) {
                // feedbackUrl is required: if it is missing, JSONException is thrown and the
                // response also ends in onFailure.
                callback.onQueryExamFeedbackDataSuccess(examFeedbackType, json.getString("feedbackUrl"));
            }
        } catch (Exception e) {
            onFailure(7340033, "");
        }
    }
}
