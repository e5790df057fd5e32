/*
 * Handles the rank-history response requested by RankTrendView. A non-null result becomes the
 * view's rankHistory, the view redraws through refreshView, and the result is cached as JSON. A
 * null body or a failure changes nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.ui.home.model.RankHistory;

class RankHistoryCallback implements ObjectCallback {

    final RankTrendView outer;
    final ScoreReportCacheManager cacheManager;
    final String studentId;
    final String examId;

    RankHistoryCallback(RankTrendView outer, ScoreReportCacheManager cacheManager,
            String studentId, String examId) {
        this.outer = outer;
        this.cacheManager = cacheManager;
        this.studentId = studentId;
        this.examId = examId;
    }

    @Override
    public void onSuccess(Object responseBody) {
        RankHistory history = (RankHistory) responseBody;
        if (history != null) {
            outer.rankHistory = (RankHistory) responseBody;
            // refreshView runs before the cache write, so the chart is drawn even if saving
            // throws.
            outer.refreshView();

            Gson gson = new Gson();
            // Unlike the all-subject callbacks, this entry is keyed by student and exam id with a
            // null paper id, under the single-subject rank-history chart type.
            cacheManager.save(studentId, null, examId,
                    ScoreReportCacheManager.ReportSubjectType.SINGLE,
                    ScoreReportCacheManager.ReportChartType.SingleRankHistory,
                    gson.toJson(outer.rankHistory));
        }
    }

    @Override
    public void onFailure(int code, String error) {

    }
}
