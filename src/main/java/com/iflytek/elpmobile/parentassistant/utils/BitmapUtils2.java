/*
 * Stores and fetches images as files named after a key in the head directory given by AppConfig.
 * Downloads go through HttpClient2 with a handler bound to the target file, saving encodes a
 * Bitmap as JPEG bytes and writes them, and loading reads the bytes back and decodes them. Every
 * method builds the same path, so key "abc" always means the head directory plus "abc.edp".
 */
package com.iflytek.elpmobile.parentassistant.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.project.http.HttpClient2;

import java.io.File;

/**
 * Bitmap工具类.
 * 
 */
public class BitmapUtils2 {

	/**
	 * 下载位图.
	 * 
	 * @param url
	 * @param key
	 */
	public static void downloadEdp(String url, String key) {
		// An empty url or key starts no download and reports nothing to the caller.
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key))
			return;
		String path = AppConfig.getHeadDir() + key + ".edp";
		HttpClient2 hc = new HttpClient2();
		hc.downloadFile(url, new EdpFileResponseHandler(new File(path)));
	}

	/**
	 * 下载位图.
	 * 
	 * @param url
	 * @param key
	 */
	public static void downloadEdpWithCallback(String url, String key, String sid) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
			return;
		}
		String path = AppConfig.getHeadDir() + key + ".edp";
		HttpClient2 hc = new HttpClient2();
		hc.downloadFile(url, new BitmapFileHandler(new File(path), key, sid));
	}

	/**
	 * 保存位图.
	 * 
	 * @param bitmap
	 * @param key
	 */
	public static void saveBitmap(Bitmap bitmap, String key) {
		String path = AppConfig.getHeadDir() + key + ".edp";
		byte[] bytes = BitmapUtils.bitmapToBytes(bitmap, Bitmap.CompressFormat.JPEG);
		if (bytes != null) {
			IoUtils.writeBytes(path, bytes);
		}
	}

	/**
	 * 加载位图.
	 * 
	 * @param key
	 */
	public static Bitmap loadBitmap(String key) {
		String path = AppConfig.getHeadDir() + key + ".edp";
		byte[] bytes = IoUtils.readBytes(path);
		return BitmapUtils.bytesToBitmap(bytes);
	}


}
