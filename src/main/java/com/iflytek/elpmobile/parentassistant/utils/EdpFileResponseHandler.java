/*
 * Handler for a file download whose success and failure callbacks are both empty;
 * BitmapUtils2.downloadEdp uses it when nothing follows the file's arrival.
 */
package com.iflytek.elpmobile.parentassistant.utils;

import java.io.File;

import org.apache.http.Header;

import com.iflytek.elpmobile.parentassistant.project.http.FileResponseHandler;

final class EdpFileResponseHandler extends FileResponseHandler {

	/**
	 * constructor
	 *
	 * @param file
	 */
	EdpFileResponseHandler(File file) {
		super(file);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
			File file) {
	}

}
