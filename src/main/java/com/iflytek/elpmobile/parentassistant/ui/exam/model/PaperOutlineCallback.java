/*
 * Handles the reply to a single-paper request. The JSON is parsed by ExamReport.parseSingleReport,
 * which may also update the shared ExamReport display flags; the result is then cached under
 * cacheKey and passed to the listener. Parse errors map to onFailure with code 7340033, and an
 * authorization result of true reruns queryPaperExamOutline for the same paperId.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

/**
 * 请求一场考试的大意
 */
class PaperOutlineCallback implements ObjectStatusCallback {
    final ExamReportModel repository;
    final String cacheKey;
    final ExamReportModel.PaperExamOutlineListener listener;
    final String paperId;

    PaperOutlineCallback(ExamReportModel repository, String cacheKey, ExamReportModel.PaperExamOutlineListener listener, String paperId) {
        this.repository = repository;
        this.cacheKey = cacheKey;
        this.listener = listener;
        this.paperId = paperId;
    }

    @Override
    public void onSuccess(Object o) {
        try {
            // Missing required keys throw JSONException here, so nothing is cached for a partial
            // reply.
            ExamReport examReport = ExamReport.parseSingleReport(new JSONObject((String) o));

            // 放入缓存
            CacheManager.getInstance().put(cacheKey, examReport);

            if (listener != null) {
                listener.onQueryPaperExamOutlineSuccess(examReport);
            }
        } catch (JSONException ex) {
            onFailure(7340033, "");
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onQueryPaperExamOutlineFailed(errorCode, errorMsg);
        }
    }

    @Override
    public void onResult(boolean authorized, String code) {
        // Nothing reaches the listener when authorization is false.
        if (authorized) {
            repository.queryPaperExamOutline(paperId, listener);
        }
    }
}
