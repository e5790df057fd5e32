/*
 * Handles the knowledge-point study response. The string payload is cached under cacheKey, then
 * parsed with KnowledgeDetail.createFromJson and delivered to KnowledgePointStudyListener. A
 * success from onResult re-runs the query through the owner.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import org.json.JSONException;

/**
 * queryKonwledgePointStudy 的回调.
 */
class KnowledgePointStudyCallbackAdapter implements ObjectStatusCallback {
    private final ExamReportModel owner;
    private final String examId;
    private final String cacheKey;
    private final ExamReportModel.KnowledgePointStudyListener callback;

    KnowledgePointStudyCallbackAdapter(ExamReportModel owner,
                                       ExamReportModel.KnowledgePointStudyListener callback,
                                       String examId, String cacheKey) {
        this.owner = owner;
        this.callback = callback;
        this.examId = examId;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResult(boolean success, String result) {
        if (success) {
            owner.queryKonwledgePointStudy(examId, callback);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        callback.onQueryKonwledgePointStudyFailed(errorCode, errorInfo);
    }

    @Override
    public void onSuccess(Object data) {
        String json = (String) data;
        // The raw string is cached before parsing, so a body that then fails createFromJson is
        // still stored even though the listener receives failure 7340033.
        CacheManager.getInstance().put(cacheKey, json);
        try {
            KnowledgeDetail detail = KnowledgeDetail.createFromJson(json);
            callback.onQueryKonwledgePointStudySuccess(detail);
        } catch (JSONException e) {
            onFailure(7340033, "");
        }
    }
}
