/*
 * Handles the reply to an exam-list request. The JSON string is parsed into TSubjectInfor entries
 * and handed to the listener, and failures go to onQueryExamDataFailed. An authorization result of
 * true reruns loadExamData with the same listener.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import java.util.List;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;

/**
 * 查询考试列表的回调处理
 */
class ExamListCallback implements ObjectStatusCallback {
    final ExamReportModel repository;
    final ExamReportModel.ExamDataListener listener;

    ExamListCallback(ExamReportModel repository, ExamReportModel.ExamDataListener listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean authorized, String code) {
        // A false authorization result does nothing, so the listener hears neither success nor
        // failure.
        if (authorized) {
            repository.loadExamData(listener);
        }
    }

    @Override
    public void onSuccess(Object o) {
        List<TSubjectInfor> tSubjectInfors = TSubjectInfor.parseExamListFromJson((String) o);
        // An empty list goes to the listener, which shows "未有考试信息"; only a missing list is
        // a failure, with code 7340033.
        if (tSubjectInfors != null) {
            listener.onQueryExamDataSuccess(tSubjectInfors);
        } else {
            onFailure(7340033, "");
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        listener.onQueryExamDataFailed(errorCode, errorMsg);
    }
}
