/*
 * Click handler for a video play button: it reads the Integer position stored as the button's tag
 * and forwards it to the adapter's listener when one is set.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.view.View;

class VideoPlayClickListener implements View.OnClickListener {

	final VideoTutorialAdapter adapter;

	VideoPlayClickListener(VideoTutorialAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			int position = (Integer) v.getTag();
			adapter.listener.onVideoClick(position);
		}
	}

}
