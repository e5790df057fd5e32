/*
 * Receives the rank-history reply that TrendChartView asks for. A non-null result is stored on
 * that view, which then shows its comment text and chart. The result is also turned into JSON with
 * Gson and cached under this user and exam.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.home.model.RankHistory;

class RankHistoryCallback2 implements Callbacks.ObjectCallback {

    /**
     * The view that gets the result; its package-level rankHistory field is written directly.
     */
    final TrendChartView view;
    final ScoreReportCacheManager cacheManager;
    final String userId;
    final String examId;

    RankHistoryCallback2(TrendChartView trendChartView,
                         ScoreReportCacheManager scorereportcachemanager, String s, String s1) {

        super();
        view = trendChartView;
        cacheManager = scorereportcachemanager;
        userId = s;
        examId = s1;
    }

    @Override
    public void onSuccess(Object obj) {
        // The reply is cast to RankHistory, and a null reply is ignored so nothing is drawn or
        // cached.
        RankHistory result = (RankHistory) obj;
        if (result != null) {
            // Set before showReportText, because that method reads rankHistory and does nothing
            // while it is null.
            view.rankHistory = (RankHistory) obj;
            view.showReportText();
            Gson gson = new Gson();
            // Cached under the "all subjects" type and the rank-history chart type. The JSON comes
            // from the same object that was just displayed.
            cacheManager.save(userId, examId, null,
                    ScoreReportCacheManager.ReportSubjectType.ALL,
                    ScoreReportCacheManager.ReportChartType.RankHistory,
                    gson.toJson(view.rankHistory));
        }
    }

    /**
     * A failed request is ignored, so the view keeps no comment text and no chart.
     */
    @Override
    public void onFailure(int i, String s) {
    }

}
