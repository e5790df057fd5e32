/*
 * Handles the exam introduction response: only the introductionDetail string is taken from the
 * JSON body, cached under cacheKey and passed to IntroductionListener. A success from onResult
 * repeats the query through the owning ExamReportModel.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * queryIntroduction 的回调.
 */
class IntroductionCallbackAdapter implements ObjectStatusCallback {
    private final ExamReportModel owner;
    private final String examId;
    private final String cacheKey;
    private final ExamReportModel.IntroductionListener callback;

    /**
     * The parameter order is examId, callback, cacheKey, which differs from some sibling adapters,
     * so call sites must follow this signature.
     */
    IntroductionCallbackAdapter(ExamReportModel owner, String examId,
                                ExamReportModel.IntroductionListener callback, String cacheKey) {
        this.owner = owner;
        this.examId = examId;
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResult(boolean success, String result) {
        if (success) {
            owner.queryIntroduction(examId, callback);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        callback.onQueryIntroductionFailed(errorCode, errorInfo);
    }

    @Override
    public void onSuccess(Object data) {
        String json = (String) data;
        try {
            JSONObject jo = new JSONObject(json);
            // If introductionDetail is missing, getString throws before put, so nothing is cached
            // and the listener gets failure 7340033.
            String introduction = jo.getString("introductionDetail");
            CacheManager.getInstance().put(cacheKey, introduction);
            callback.onQueryIntroductionSuccess(introduction);
        } catch (JSONException e) {
            onFailure(7340033, "");
        }
    }
}
