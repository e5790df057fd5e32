/*
 * Handles the score-level response for one user and exam. A non-null result is cast to ScoreLevel,
 * stored on SubjectScoreView and rendered, then cached as Gson JSON under the user, the exam, the
 * all-subjects type and the score-level chart type. A failure is ignored.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreLevel;

class ScoreLevelCallback2 implements Callbacks.ObjectCallback {
    final SubjectScoreView view;
    final ScoreReportCacheManager cacheManager;
    final String userId;
    final String examId;

    ScoreLevelCallback2(SubjectScoreView subjectScoreView, ScoreReportCacheManager scoreReportCacheManager, String str, String str2) {
        this.view = subjectScoreView;
        this.cacheManager = scoreReportCacheManager;
        this.userId = str;
        this.examId = str2;
    }

    @Override // com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback
    public void onSuccess(Object obj) {
        // A null result neither renders nor caches anything.
        if (obj != null) {
            this.view.level = (ScoreLevel) obj;
            this.view.showReport();
            // The cache is written after showReport, and showReport's drawChart may already have
            // set level labels on the score entries.
            this.cacheManager.save(this.userId, this.examId, null, ScoreReportCacheManager.ReportSubjectType.ALL, ScoreReportCacheManager.ReportChartType.ScoreLevel, new Gson().toJson(this.view.level));
        }
    }

    @Override // com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback
    public void onFailure(int i, String str) {
    }
}
