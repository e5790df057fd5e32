/*
 * Handles the score-level response for ChildAdviceView. A non-null result is stored as the view's
 * scoreLevel and advice is reloaded. Gson's JSON of the result is then saved to the report cache
 * under the student and paper, as an all-subject score-level chart. A null body or a failure
 * leaves both view and cache unchanged.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreLevel;

class ScoreLevelCallback implements ObjectCallback {
    final ChildAdviceView outer;
    final ScoreReportCacheManager cacheManager;
    final String studentId;
    final String paperId;

    ScoreLevelCallback(ChildAdviceView outer, ScoreReportCacheManager cacheManager,
            String studentId, String paperId) {
        this.outer = outer;
        this.cacheManager = cacheManager;
        this.studentId = studentId;
        this.paperId = paperId;
    }

    @Override
    public void onSuccess(Object responseBody) {
        ScoreLevel response = (ScoreLevel) responseBody;
        if (response != null) {
            // Assigning before loadAdvice lets that call read the new value; the cache write comes
            // after, from the same field.
            outer.scoreLevel = (ScoreLevel) responseBody;
            outer.loadAdvice();

            Gson gson = new Gson();
            cacheManager.save(studentId, paperId, null,
                    ScoreReportCacheManager.ReportSubjectType.ALL,
                    ScoreReportCacheManager.ReportChartType.ScoreLevel,
                    gson.toJson(outer.scoreLevel));
        }
    }

    @Override
    public void onFailure(int code, String error) {

    }
}
