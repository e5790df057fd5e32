package com.iflytek.elpmobile.parentassistant.ui.forum.adapter;

import android.view.View;

/**
 * Check if the content contains more than maximum line count.
 * 
 */
class ExpandCheckRunnable implements Runnable {

	final ThreadListAdapter adapter;
	final ThreadListAdapter.ViewHolder holder;

	/**
	 * Must be built while currentHolder is the row just bound.
	 */
	ExpandCheckRunnable(ThreadListAdapter adapter) {
		this.adapter = adapter;
		// 记住创建时绑定的列表项，执行时 currentHolder 可能已指向其他行
		this.holder = adapter.currentHolder;
	}

	@Override
	public void run() {
		// More than three laid-out lines shows the end hint; three or fewer hides it.
		if (holder.contentText.getLineCount() > 3) {
			holder.contentEndText.setVisibility(View.VISIBLE);
		} else {
			holder.contentEndText.setVisibility(View.GONE);
		}
	}
}
