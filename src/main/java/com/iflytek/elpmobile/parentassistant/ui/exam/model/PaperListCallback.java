/*
 * Handles the reply to a paper-list request. The JSON is parsed into a map by
 * ExamReportParser.parsePaperSubjectMap, cached under cacheKey, then passed to the listener. A
 * JSONException becomes onFailure with code 7340033, and an authorization result of true reruns
 * queryExamPaperList with the stored requestKey.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

/**
 * 请求“考试科目列表”的回调处理
 */
class PaperListCallback implements ObjectStatusCallback {
    final ExamReportModel repository;
    final String cacheKey;
    final ExamReportModel.PaperListListener listener;
    final String requestKey;

    PaperListCallback(ExamReportModel repository, String cacheKey, ExamReportModel.PaperListListener listener, String requestKey) {
        this.repository = repository;
        this.cacheKey = cacheKey;
        this.listener = listener;
        this.requestKey = requestKey;
    }

    @Override
    public void onSuccess(Object o) {
        try {
            HashMap<String, String> papers = ExamReportParser.parsePaperSubjectMap(new JSONObject((String) o));

            // 放入缓存
            CacheManager.getInstance().put(cacheKey, papers);

            // The map is cached before the listener runs, so a null listener still leaves the
            // result in the cache.
            if (listener != null) {
                listener.onQueryExamPaperListSuccess(papers);
            }
        } catch (JSONException ex) {
            onFailure(7340033, "");
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onQueryExamPaperListFailed(errorCode, errorMsg);
        }
    }

    @Override
    public void onResult(boolean authorized, String code) {
        // A false result is dropped without notifying the listener.
        if (authorized) {
            repository.queryExamPaperList(requestKey, listener);
        }
    }
}
