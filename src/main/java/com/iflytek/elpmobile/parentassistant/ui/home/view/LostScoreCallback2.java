/*
 * Handles the lost-score response for ChildAdviceView. A non-null result is stored as the view's
 * lostScore and advice is reloaded. Gson's JSON of the result is then saved to the report cache
 * under the student and paper, as an all-subject lost-score chart. A null body or a failure leaves
 * both the view and the cache unchanged.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LostScore;

class LostScoreCallback2 implements ObjectCallback {
    final ChildAdviceView outer;
    final ScoreReportCacheManager cacheManager;
    final String studentId;
    final String paperId;

    LostScoreCallback2(ChildAdviceView outer, ScoreReportCacheManager cacheManager,
            String studentId, String paperId) {
        this.outer = outer;
        this.cacheManager = cacheManager;
        this.studentId = studentId;
        this.paperId = paperId;
    }

    @Override
    public void onSuccess(Object responseBody) {
        LostScore response = (LostScore) responseBody;
        if (response != null) {
            // The field is assigned before loadAdvice so that call reads the new value, and the
            // cache then stores the serialization of that same object.
            outer.lostScore = (LostScore) responseBody;
            outer.loadAdvice();

            Gson gson = new Gson();
            cacheManager.save(studentId, paperId, null,
                    ScoreReportCacheManager.ReportSubjectType.ALL,
                    ScoreReportCacheManager.ReportChartType.LoseScore,
                    gson.toJson(outer.lostScore));
        }
    }

    @Override
    public void onFailure(int code, String error) {

    }
}
