/*
 * Records the "don't show again" checkbox of ScoreGuideDialog in the DialogLog table for the
 * current user.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

import android.widget.CompoundButton;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.db.DialogLogManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;

class NoMoreCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ScoreGuideDialog owner;
	
	NoMoreCheckListener(ScoreGuideDialog scoreGuideDialog) {
		owner = scoreGuideDialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DialogLogManager dm = (DialogLogManager) ManagerRegistry
				.getInstance().getDbManager()
				.getTableManager("DialogLog");
		// Stores the checked state as the string "true" or "false" under the report dialog type;
		// ScoreGuideDialog.isNoMoreSet looks for a "true" entry. User info is dereferenced without
		// a check, so a logged-in user is required.
		dm.save(DialogLogManager.DialogType.REPORTDIALOG,
				GlobalVariables.getUserInfo().getUserId(),
				isChecked + "");
	}

};
