/*
 * Click handler that logs the click, then opens one of the activity's QQ group links with an
 * ACTION_VIEW intent and ignores the case where no app can open it.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;

import java.util.Random;

class ExamQqClickListener implements View.OnClickListener {

	final ExamActivity activity;

	ExamQqClickListener(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		try {
			EventPlatformLogUtil.logQqGroupClick(activity);
			// 随机选择QQ群
			int index = new Random().nextInt(4);
			// nextInt(4) yields 0, 1, 2 or 3 with equal chance, so only the first four entries of
			// mQQUrl are ever picked.
			intent.setData(Uri.parse(activity.mQQUrl[index]));
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 没有可打开该链接的应用，忽略
		}
	}

}
