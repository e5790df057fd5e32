/*
 * Handles the exam outline response. The JSON body is parsed with ExamReport.parseReport, and the
 * report is cached under cacheKey and passed to ExamOutlineListener. A success from onResult
 * repeats the outline query through the owning ExamReportModel.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * queryExamOutline 的回调.  解析成功后写缓存并回调, 结果为空时按解析失败处理.
 */
class OutlineCallbackAdapter implements ObjectStatusCallback {
    private final ExamReportModel owner;
    private final String cacheKey;
    private final ExamReportModel.ExamOutlineListener callback;
    private final String examId;

    OutlineCallbackAdapter(ExamReportModel owner, String cacheKey,
                           ExamReportModel.ExamOutlineListener callback, String examId) {
        this.owner = owner;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.examId = examId;
    }

    @Override
    public void onResult(boolean success, String result) {
        if (success) {
            owner.queryExamOutline(examId, callback);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        if (callback != null) {
            callback.onQueryExamOutlineFailed(errorCode, errorInfo);
        }
    }

    @Override
    public void onSuccess(Object data) {
        try {
            // Two failure routes share code 7340033: a JSONException from building or parsing the
            // JSON, which prints its stack trace first, and a null report in the else branch.
            ExamReport examReport = ExamReport.parseReport(new JSONObject((String) data));
            if (examReport != null) {
                // The cache is written only for a non-null report, and before the listener is
                // called.
                CacheManager.getInstance().put(cacheKey, examReport);
                if (callback != null) {
                    callback.onQueryExamOutlineSuccess(examReport);
                }
            } else {
                onFailure(7340033, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(7340033, "");
        }
    }
}
