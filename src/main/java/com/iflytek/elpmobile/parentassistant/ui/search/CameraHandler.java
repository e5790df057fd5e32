/*
 * Turns shutter messages into captures: a message whose what is 100 makes the CameraActivity take
 * a picture with its shutter and picture callbacks, but only while preview is running and a camera
 * is open.
 */
package com.iflytek.elpmobile.parentassistant.ui.search;

import android.os.Handler;
import android.os.Message;

/**
 * 拍照处理handler
 * 
 */
class CameraHandler extends Handler {

	final CameraActivity activity;

	CameraHandler(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100: // 按下快门
			// 确保是在预览状态下执行拍摄操作，以避免出现错误
			if (activity.previewing && activity.camera != null) {
				activity.camera.takePicture(activity.shutterCb, null,
						activity.pictureCb);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
