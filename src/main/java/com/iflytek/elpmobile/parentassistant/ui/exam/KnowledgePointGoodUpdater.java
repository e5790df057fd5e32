/*
 * Runnable that applies one KnowledgeAnalysis to two views in a single run: good points go to the
 * good-points view, then the bad points, their count and the recommendation go to the
 * weak-knowledge detail view.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import com.iflytek.elpmobile.parentassistant.ui.exam.model.KnowledgeAnalysis;

class KnowledgePointGoodUpdater implements Runnable {
	
	final SingleSubjectExamReportFragment fragment;
	
	final KnowledgeAnalysis model;
	
	KnowledgePointGoodUpdater(SingleSubjectExamReportFragment fragment, KnowledgeAnalysis analysis) {
		this.fragment = fragment;
		this.model = analysis;
	}

	@Override
	public void run() {
		fragment.mKnowledgePointGoodView.setGoodKnowledgePoints(model.getGoodPoints());
		fragment.mKnowledgePointBadDetailView.showBadKnowledge(model.getBadPoints(), model.getBadPoints().size(), model.getRecommendation());
	}
	
}
