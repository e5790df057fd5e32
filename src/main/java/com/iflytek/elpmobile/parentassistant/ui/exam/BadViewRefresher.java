/*
 * Runnable that binds a KnowledgeDetail to the fragment's weak-knowledge video view, reaching the
 * fragment through the handler's field only when run executes.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import com.iflytek.elpmobile.parentassistant.ui.exam.model.KnowledgeDetail;

class BadViewRefresher implements Runnable {
	
	final  ReportMessageHandler parent;
	
	final KnowledgeDetail detail;
	
	BadViewRefresher(ReportMessageHandler parent, KnowledgeDetail detail) {
		this.parent = parent;
		this.detail = detail;
	}
	
	@Override
	public void run() {
		parent.fragment.mKnowledgePointBadView.bindDetail(detail);
	}
	
}
