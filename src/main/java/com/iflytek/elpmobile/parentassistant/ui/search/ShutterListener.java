/*
 * Shutter callback for a CameraActivity; it stores the activity and does nothing when the shutter
 * fires.
 */
package com.iflytek.elpmobile.parentassistant.ui.search;

import android.hardware.Camera;

class ShutterListener implements Camera.ShutterCallback {

	final CameraActivity activity;

	ShutterListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShutter() {

	}

}
