/*
 * Receives the score report introduction for ScoreDetailsActivity, stores it on the activity,
 * shows it, and may write it to a local cache as JSON. Loading is hidden on both success and
 * failure, and a failure leaves any earlier report in place.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.activity;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.ui.home.model.ReportIntroduction;
import com.iflytek.elpmobile.parentassistant.ui.home.model.UserExamData;

class ScoreReportCallback implements ObjectCallback {
    final ScoreDetailsActivity activity;
    final ScoreReportCacheManager cacheManager;
    final String userId;
    final String examId;

    ScoreReportCallback(ScoreDetailsActivity activity,
                        ScoreReportCacheManager cacheManager,
                        String userId,
                        String examId) {
        this.activity = activity;
        this.cacheManager = cacheManager;
        this.userId = userId;
        this.examId = examId;
    }

    @Override
    public void onSuccess(Object data) {
        activity.hideLoading();
        if (data != null) {
            activity.reportIntroduction = (ReportIntroduction) data;
            activity.showIntroduction();
            Gson gson = new Gson();
            // The cache write happens only when the exam data list is non-empty and its first
            // entry's subject code equals the empty string. The report is then saved under userId
            // and examId with a null subject, type ALL and chart EachSubjectDetail.
            if (activity.reportIntroduction.getUserExamData() != null
                    && activity.reportIntroduction.getUserExamData().size() > 0
                    && "".equals(((UserExamData) activity.reportIntroduction.getUserExamData().get(0)).getSubjectCode())) {
                cacheManager.save(userId, examId, null, ScoreReportCacheManager.ReportSubjectType.ALL, ScoreReportCacheManager.ReportChartType.EachSubjectDetail, gson.toJson(activity.reportIntroduction));
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        activity.hideLoading();
    }
}
