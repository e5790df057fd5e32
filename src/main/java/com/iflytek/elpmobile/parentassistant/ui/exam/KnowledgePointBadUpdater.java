/*
 * Runnable that binds a KnowledgeDetail to the fragment's weak-knowledge video view; unlike
 * BadViewRefresher it holds the fragment directly rather than going through ReportMessageHandler.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import com.iflytek.elpmobile.parentassistant.ui.exam.model.KnowledgeDetail;

class KnowledgePointBadUpdater implements Runnable {
	
	final SingleSubjectExamReportFragment fragment;
	
	final KnowledgeDetail detail; 

	KnowledgePointBadUpdater(SingleSubjectExamReportFragment fragment, KnowledgeDetail detail) {
		this.fragment = fragment;
		this.detail = detail;
	}
	
	@Override
	public void run() {
		fragment.mKnowledgePointBadView.bindDetail(detail);
	}
	
}
