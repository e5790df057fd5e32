/*
 * Receives the captured picture: saves it through CameraActivity.saveCameraImage, stops the
 * preview and clears previewing so CameraHandler ignores further shutter messages, then opens
 * CropActivity with the saved path as "filePath" and finishes the camera screen.
 */
package com.iflytek.elpmobile.parentassistant.ui.search;

import android.content.Intent;
import android.hardware.Camera;

/**
 * 拍照完成回调
 * 
 */
class PictureListener implements Camera.PictureCallback {

	final CameraActivity activity;

	PictureListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureTaken(byte[] imageData, Camera camera) {
		try {
			String filePath=CameraActivity.saveCameraImage(imageData);
			activity.camera.stopPreview();
			activity.previewing = false;
			Intent intent = new Intent(activity, CropActivity.class);
			intent.putExtra("filePath", filePath);
			activity.startActivity(intent);
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
