/*
 * Caches text for one day in a private SharedPreferences file named cacheTag&param. putCache
 * writes the content with its write time, and getCache returns an empty string once that time is
 * too old.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.elpmobile.parentassistant.application.AppConfig;

public class PocketCache {

	public static String getCache(Context context, String cacheTag, String param) {
		long currTime = AppConfig.getElapsedTime();
		SharedPreferences preference = context.getSharedPreferences(cacheTag + "&" + param, 0);
		long lastUpdateTime = preference.getLong("last_update_time", 0L);
		// Math.abs also measures a stored time later than now as a distance: stored 5000 and now
		// 1000 give 4000.
		long diff = Math.abs(currTime - lastUpdateTime);
		// cached entries expire after one day
		if (diff > 86400000L) {
			return "";
		}
		return preference.getString(param, "");
	}

	public static boolean putCache(Context context, String cacheTag, String param,
								   String content) {
		SharedPreferences preference = context.getSharedPreferences(cacheTag + "&" + param, 0);
		long currTime = AppConfig.getElapsedTime();
		SharedPreferences.Editor editor = preference.edit();
		editor.putLong("last_update_time", currTime);
		editor.putString(param, content);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

}
