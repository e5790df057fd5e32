/*
 * Receives the difficulty summary for one exam, stores it on the view, redraws the view and caches
 * it as JSON under the child and exam ids given at construction.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SingleSummaryOfDifficulty;

/**
	 * 获取难度分析报告接口调用后回设的数据
	 */
class SummaryOfDifficultyCallback implements ObjectCallback {

		final SingleReportAnalysisView view;
		final ScoreReportCacheManager cacheManager;
		final String childId;
		final String examId;

		SummaryOfDifficultyCallback(SingleReportAnalysisView view, ScoreReportCacheManager cacheManager, String childId, String examId) {
			this.view = view;
			this.cacheManager = cacheManager;
			this.childId = childId;
			this.examId = examId;
		}

		@Override
		public void onFailure(int httpStatusCode, String error) {
		}

		@Override
		public void onSuccess(Object object) {
			if (null != (SingleSummaryOfDifficulty) object) {
				// Must be set before updateDifficultyViews runs, or that method sees null again
				// and sends another request instead of drawing.
				view.summaryOfDifficulty = (SingleSummaryOfDifficulty) object;
				view.updateDifficultyViews();
				Gson gson = new Gson();
				// Serialises the view's field, which holds the same object just received.
				cacheManager.save(childId, null, examId, ScoreReportCacheManager.ReportSubjectType.SINGLE,
						ScoreReportCacheManager.ReportChartType.SummaryOfDifficulty, gson.toJson(view.summaryOfDifficulty));
			}
		}
	}
