/*
 * Handler that swaps the toolbar's button icons by message code: 200 and 201 set the voice button
 * icon, 202 and 203 set the add-image button icon.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view;

import android.os.Handler;
import android.os.Message;

import com.iflytek.elpmobile.parentassistant.R;

/**
 * 图片，语音改变
 *
 */
 class ToolbarMessageHandler extends Handler {

	final ToolbarView toolbar;

	ToolbarMessageHandler(ToolbarView toolbarView) {
		toolbar=toolbarView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// 语音点击
		case 200:
			toolbar.voiceButton.setImageResource(R.drawable.ic_mic_nor1);
			break;
		case 201:
			toolbar.voiceButton.setImageResource(R.drawable.tool_bar_add_voice);
			break;
			// 图片点击
		case 202:
			toolbar.addImageButton.setImageResource(R.drawable.ic_add_nor1);
			break;
		case 203:
			toolbar.addImageButton.setImageResource(R.drawable.tool_bar_add_pic);
			break;
		// Any other code is ignored and leaves both icons as they are.
		default:
			break;
		}
	}
};
