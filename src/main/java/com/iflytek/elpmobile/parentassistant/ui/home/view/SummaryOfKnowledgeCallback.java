/*
 * Receives the knowledge summary for one exam, stores it on the view, redraws the view and caches
 * it as JSON under the child and exam ids given at construction.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SummaryOfKnowledge;

/**
	 * 获取知识点接口调用后回设的数据
	 */
	class SummaryOfKnowledgeCallback implements ObjectCallback {

		final SingleReportAnalysisView view;
		final ScoreReportCacheManager cacheManager;
		final String childId;
		final String examId;

		SummaryOfKnowledgeCallback(SingleReportAnalysisView view, ScoreReportCacheManager cacheManager, String childId, String examId) {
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
			if (null != (SummaryOfKnowledge) object) {
				// Set first so updateDifficultyViews draws the pie chart rather than requesting
				// the summary again.
				view.summaryOfKnowledge = (SummaryOfKnowledge) object;
				view.updateDifficultyViews();
				Gson gson = new Gson();
				// Keyed by child, exam, SINGLE and SummaryOfKnowledge, with null in the second
				// argument.
				cacheManager.save(childId, null, examId, ScoreReportCacheManager.ReportSubjectType.SINGLE,
						ScoreReportCacheManager.ReportChartType.SummaryOfKnowledge, gson.toJson(view.summaryOfKnowledge));
			}
		}
	}
