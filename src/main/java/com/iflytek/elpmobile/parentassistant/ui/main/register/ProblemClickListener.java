/*
 * Click handler that opens RegisterActivity's static questionnaire address through an ACTION_VIEW
 * intent, started from the activity passed in.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "遇到问题"：用浏览器打开注册问卷。
 */
class ProblemClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	ProblemClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RegisterActivity.questionnaireUrl));
		activity.startActivity(intent);
	}
}
