/*
 * Runnable that hands a list of strong knowledge points to the fragment's good-points view,
 * reaching the fragment through the handler at run time.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import java.util.List;

class GoodPointsRefresher implements Runnable {
	
	final  ReportMessageHandler parent;
	
	final List list;
	
	GoodPointsRefresher(ReportMessageHandler parent, List list) {
		this.parent = parent;
		this.list = list;
	}
		
	@Override
	public void run() {
		// 擅长的知识点
		parent.fragment.mKnowledgePointGoodView.setGoodKnowledgePoints(list);
	}
	
}
