package com.iflytek.elpmobile.parentassistant.ui.forum.adapter;

import android.view.View;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

/**
 * Takes the server's praise result for one row's view and post.
 */
class PraiseCallback implements Callbacks.ObjectStatusCallback {

	final ThreadListAdapter adapter;
	final View view;
	final PostInfo info;

	PraiseCallback(ThreadListAdapter adapter, View view, PostInfo info) {
		this.adapter = adapter;
		this.view = view;
		this.info = info;
	}

	@Override
	public void onSuccess(Object object) {
		// Toggles the praised post, even if its row now shows another one.
		adapter.togglePraise(view, info);
	}

	@Override
	public void onResult(boolean success, String message) {
		// Called after a re-login: success sends the praise request again with the new token.
		if (success) {
			adapter.sendPraise(info, view);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		ToastUtils.showText(adapter.context, "操作失败！", 2000);
	}

}
