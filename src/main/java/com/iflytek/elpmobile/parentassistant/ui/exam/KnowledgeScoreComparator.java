/*
 * Comparator that orders KnowledgeAnalysis.KnowledgePoint objects by ascending score; both
 * arguments are cast, so any other element type throws ClassCastException.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import com.iflytek.elpmobile.parentassistant.ui.exam.model.KnowledgeAnalysis;

import java.util.Comparator;

class KnowledgeScoreComparator implements Comparator {

	final SingleSubjectExamReportFragment fragment;
		
	KnowledgeScoreComparator(SingleSubjectExamReportFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		KnowledgeAnalysis.KnowledgePoint point = (KnowledgeAnalysis.KnowledgePoint) lhs;
		KnowledgeAnalysis.KnowledgePoint prevPoint = (KnowledgeAnalysis.KnowledgePoint) rhs;
		// The sign of the difference decides the order: scores 40 and 75 give -35, so the 40-point
		// item sorts first.
		return point.getScore() - prevPoint.getScore();
	}

}
