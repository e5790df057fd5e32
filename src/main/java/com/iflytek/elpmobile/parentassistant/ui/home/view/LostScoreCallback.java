/*
 * Receives the lost-score response for one exam, has the analysis view draw it, then stores it as
 * JSON in the report cache under the child and exam ids given at construction.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.ui.home.model.LostScore;

/**
	 *  丢分接口回调
	 */
	class LostScoreCallback implements ObjectCallback {

		final SingleReportAnalysisView view;
		final ScoreReportCacheManager cacheManager;
		final String childId;
		final String examId;

		LostScoreCallback(SingleReportAnalysisView view, ScoreReportCacheManager cacheManager, String childId,
				String examId) {
			this.view = view;
			this.cacheManager = cacheManager;
			this.childId = childId;
			this.examId = examId;
		}

		@Override
		public void onFailure(int httpStatusCode, String error) {

		};

		@Override
		public void onSuccess(Object object) {
			// Casting null gives null, so this only skips a null response; a non-null object that
			// is not a LostScore throws ClassCastException here.
			if (null != (LostScore) object) {
				LostScore lostScore = (LostScore) object;
				view.showLostScore(lostScore);
				Gson gson = new Gson();
				// Saving happens after drawing; the entry is keyed by child, exam, SINGLE and
				// SingleLoseScore.
				cacheManager.save(childId, null, examId, ScoreReportCacheManager.ReportSubjectType.SINGLE,
						ScoreReportCacheManager.ReportChartType.SingleLoseScore, gson.toJson(lostScore));
			}
		}
	}
