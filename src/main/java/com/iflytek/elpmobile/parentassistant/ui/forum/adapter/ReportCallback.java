/*
 * Receives the reply to a report sent by ThreadListAdapter.sendReport. The adapter is kept only
 * for its context, which each toast needs.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.adapter;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

/**
 * Shows a toast for report success or failure; onResult does nothing.
 */
class ReportCallback implements Callbacks.ObjectStatusCallback {

	final ThreadListAdapter adapter;

	ReportCallback(ThreadListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(Object object) {
		ToastUtils.showText(adapter.context, "举报成功，我们会尽快进行处理", 2000);
	}

	@Override
	public void onResult(boolean success, String message) {
	}

	@Override
	public void onFailure(int code, String message) {
		// The same toast text and 2000 duration as a failed praise in PraiseCallback.
		ToastUtils.showText(adapter.context, "操作失败！", 2000);
	}

}
