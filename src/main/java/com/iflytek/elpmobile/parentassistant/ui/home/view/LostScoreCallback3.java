/*
 * Handles the lost-score response for one user and exam. A non-null result is cast to LostScore,
 * stored on the view and rendered, then cached as Gson JSON under the user, the exam, the
 * all-subjects type and the lose-score chart type. A failure does nothing, so the view stays
 * without a report.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LostScore;

class LostScoreCallback3 implements Callbacks.ObjectCallback {
    final LostScoreView view;
    final ScoreReportCacheManager cacheManager;
    final String userId;
    final String examId;

    LostScoreCallback3(LostScoreView lostScoreView, ScoreReportCacheManager scoreReportCacheManager, String str, String str2) {
        this.view = lostScoreView;
        this.cacheManager = scoreReportCacheManager;
        this.userId = str;
        this.examId = str2;
    }

    @Override // com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback
    public void onSuccess(Object obj) {
        // A null result skips rendering and caching alike.
        if (obj != null) {
            this.view.lostScore = (LostScore) obj;
            this.view.showReport();
            // Saving comes after rendering and serializes the object the view now holds.
            this.cacheManager.save(this.userId, this.examId, null, ScoreReportCacheManager.ReportSubjectType.ALL, ScoreReportCacheManager.ReportChartType.LoseScore, new Gson().toJson(this.view.lostScore));
        }
    }

    @Override // com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback
    public void onFailure(int i, String str) {
    }
}
