/*
 * Passes the exam archive tapped in SubjectMenuPopup's list to the popup's listener, then closes
 * the popup.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.parentassistant.ui.home.model.ScoreDeatil;

class SummaryItemClickListener implements
AdapterView.OnItemClickListener {
final SubjectMenuPopup owner;
SummaryItemClickListener(SubjectMenuPopup popup) {
  owner = popup;
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// Without a listener the tap does nothing, and the popup stays open.
	if (owner.listener != null) {
		if(owner.archives != null) {
			// The list position indexes archives directly, so the adapter must show archives in
			// the same order as the list.
			owner.listener.onArchiveSelected((ScoreDeatil.UserExamSummaryArchive) owner.archives.get(position));
		}
		owner.dismissIfShowing();
	}
}
}
