/*
 * Receives a splash image URL from the config request. A background download starts only when the
 * file named by the URL's last path segment is not yet in the splash cache directory. Failures are
 * ignored.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.utils.CacheDirHelper;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;

import java.io.File;

class SplashLoadCallback implements ObjectCallback {

	final SplashManager manager;

	SplashLoadCallback(SplashManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(Object arg1) {
		// The result object is cast to String, so a result of any other type throws
		// ClassCastException.
		String imageUrl = (String) arg1;
		String fileName = manager.getFileName(imageUrl);

		if (!StringUtils.isEmpty(fileName)) {
			String filePath = CacheDirHelper.getSplashDir() + File.separator + fileName;
			File file = new File(filePath);
			// Because of this existence check, an image whose file is still cached is not
			// downloaded again.
			if (!file.exists()) {
				// SplashImageTask is an inner class, so it is created through the manager
				// instance, and it runs on a new thread rather than the caller's.
				new Thread(manager.new SplashImageTask(imageUrl, fileName)).start();
			}
		}
	}

	@Override
	public void onFailure(int arg1, String arg2) {
	}
}
