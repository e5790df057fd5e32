/*
 * Handles the reply to a rank-history request. ExamReportParser.parseExamRankHistory turns the
 * JSON into an ExamRankHistory, which is cached under cacheKey and passed to the listener. Both a
 * null result and a JSONException end in onFailure with code 7340033. An authorization result of
 * true reruns queryExamRankHistory with the stored requestKey.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

/**
 * 排名分析的回调处理
 */
class RankHistoryCallback implements ObjectStatusCallback {
    final ExamReportModel repository;
    final String cacheKey;
    final ExamReportModel.RankHistoryListener listener;
    final String requestKey;

    RankHistoryCallback(ExamReportModel repository, String cacheKey, ExamReportModel.RankHistoryListener listener, String requestKey) {
        this.repository = repository;
        this.cacheKey = cacheKey;
        this.listener = listener;
        this.requestKey = requestKey;
    }

    @Override
    public void onSuccess(Object o) {
        try {
            ExamRankHistory history = ExamReportParser.parseExamRankHistory(new JSONObject((String) o));
            // A null history is neither cached nor delivered. Caching happens before the listener
            // check, so results are kept even without a listener.
            if (history != null) {
                // 放入缓存
                CacheManager.getInstance().put(cacheKey, history);

                if (listener != null) {
                    listener.onQueryExamRankHistorySuccess(history);
                }
            } else {
                onFailure(7340033, "");
            }
        } catch (JSONException ex) {
            onFailure(7340033, "");
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onQueryExamRankHistoryFailed(errorCode, errorMsg);
        }
    }

    @Override
    public void onResult(boolean authorized, String code) {
        // A false result notifies no one.
        if (authorized) {
            repository.queryExamRankHistory(requestKey, listener);
        }
    }
}
