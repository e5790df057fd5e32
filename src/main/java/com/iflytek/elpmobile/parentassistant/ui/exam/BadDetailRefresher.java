/*
 * Runnable that fills the weak-knowledge detail view with a list of points, the list's size and
 * the analysis recommendation, reaching the fragment through the handler only when it runs.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import com.iflytek.elpmobile.parentassistant.ui.exam.model.KnowledgeAnalysis;

import java.util.List;

class BadDetailRefresher implements Runnable {
	
	final  ReportMessageHandler parent;
	
	final List list;
	
	final KnowledgeAnalysis model;
	
	BadDetailRefresher(ReportMessageHandler parent, List list, KnowledgeAnalysis analysis) {
		this.parent = parent;
		this.list = list;
		this.model = analysis;
	}

	@Override
	public void run() {
		// 薄弱的知识点
		parent.fragment.mKnowledgePointBadDetailView.showBadKnowledge(
				list, list.size(), model.getRecommendation());
	}
	
}
