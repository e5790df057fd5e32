/*
 * Handles group clicks so that opening a group collapses the one clicked before. The activity's
 * expandedGroup field (-1 before any click) is the shared state.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 
 * 自定义的GroupclickListener
 * 
 * 
 */
class StudyAnalysisGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final StudyAnalysisActvity activity;

	StudyAnalysisGroupClickListener(StudyAnalysisActvity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, final View v, int groupPosition, final long id) {
		if (activity.expandedGroup == -1) {
			activity.expandableList.expandGroup(groupPosition);
		}

		// Example: with group 2 last clicked, clicking 4 collapses 2 and expands 4, while clicking
		// 2 again toggles it.
		if (activity.expandedGroup != -1 && activity.expandedGroup != groupPosition) {
			activity.expandableList.collapseGroup(activity.expandedGroup);
			activity.expandableList.expandGroup(groupPosition);
		} else if (activity.expandedGroup == groupPosition) {
			if (activity.expandableList.isGroupExpanded(groupPosition)) {
				activity.expandableList.collapseGroup(groupPosition);
			} else if (!activity.expandableList.isGroupExpanded(groupPosition)) {
				activity.expandableList.expandGroup(groupPosition);
			}
		}

		activity.expandedGroup = groupPosition;
		// Returning true consumes the click, so the list does not apply its own toggle as well.
		return true;
	}
}
