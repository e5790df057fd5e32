/*
 * Handles the score-summary response for ChildAdviceView. A non-null result becomes the view's
 * summary and the report is refilled through fillReport. The result is then cached as JSON under
 * the student and paper, as an all-subject score-summary chart. A null body or a failure leaves
 * both view and cache unchanged.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreSummary;

class ScoreSummaryCallback implements ObjectCallback {
    final ChildAdviceView outer;
    final ScoreReportCacheManager cacheManager;
    final String studentId;
    final String paperId;

    ScoreSummaryCallback(ChildAdviceView outer, ScoreReportCacheManager cacheManager,
            String studentId, String paperId) {
        this.outer = outer;
        this.cacheManager = cacheManager;
        this.studentId = studentId;
        this.paperId = paperId;
    }

    @Override
    public void onSuccess(Object responseBody) {
        ScoreSummary response = (ScoreSummary)responseBody;
        if (response != null) {
            outer.summary = (ScoreSummary) responseBody;
            outer.fillReport();

            Gson gson = new Gson();
            // The exam-id key is null here, as it is for the other all-subject entries, so the
            // entry is found by student, paper and chart type.
            cacheManager.save(studentId, paperId, null,
                    ScoreReportCacheManager.ReportSubjectType.ALL,
                    ScoreReportCacheManager.ReportChartType.ScoreSummary,
                    gson.toJson(outer.summary));
        }
    }

    @Override
    public void onFailure(int code, String error) {

    }
}
