/*
 * Autofocus callback tied to a CameraActivity; it stores the activity and takes no action when
 * focusing finishes.
 */
package com.iflytek.elpmobile.parentassistant.ui.search;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {

	final CameraActivity activity;

	AutoFocusListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {

	}

}
