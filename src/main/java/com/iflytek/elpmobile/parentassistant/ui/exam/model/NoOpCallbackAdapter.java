/*
 * Implements ObjectStatusCallback with empty bodies, so a request given this adapter has all three
 * outcomes ignored, including onResult.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;

/**
 * 不处理任何结果的空回调.
 */
class NoOpCallbackAdapter implements ObjectStatusCallback {
    private final ExamReportModel owner;

    NoOpCallbackAdapter(ExamReportModel owner) {
        this.owner = owner;
    }

    /**
     * Unlike the other adapters' onResult, no retry is issued here.
     */
    @Override
    public void onResult(boolean success, String result) {
    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object data) {
    }
}
