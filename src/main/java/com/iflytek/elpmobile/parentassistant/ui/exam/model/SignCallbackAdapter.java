/*
 * Reports the result of signing an evaluation. On success it logs, removes the entry under
 * cacheKey and tells SignListener which signId succeeded; on failure it forwards the code and
 * message with the same signId. As an ObjectCallback it has no onResult retry path.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

/**
 * signEvaluate 的回调.  成功后清除缓存, 通知 callback.onSignSuccess / onSignFailed.
 */
class SignCallbackAdapter implements ObjectCallback {
    private final ExamReportModel owner;
    private final String signContentKey;
    private final String cacheKey;
    private final ExamReportModel.SignListener callback;
    private final String signId;

    SignCallbackAdapter(ExamReportModel owner, String signContentKey, String cacheKey,
                        ExamReportModel.SignListener callback, String signId) {
        this.owner = owner;
        this.signContentKey = signContentKey;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.signId = signId;
    }

    @Override
    public void onSuccess(Object data) {
        Log.d("ExamReportData", "sign onSuccess content = " + signContentKey);
        // The payload itself is ignored; only the fact of success is used.
        CacheManager.getInstance().remove(cacheKey);
        callback.onSignSuccess(signId);
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        callback.onSignFailed(signId, errorCode, errorInfo);
    }
}
