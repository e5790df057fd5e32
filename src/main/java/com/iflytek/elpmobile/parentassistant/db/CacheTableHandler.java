/*
 * Declares the create, upgrade and drop-and-recreate operations the cache managers perform on a
 * SQLiteDatabase.
 */
package com.iflytek.elpmobile.parentassistant.db;

import android.database.sqlite.SQLiteDatabase;

public interface CacheTableHandler {

	/**
	 * 创建表
	 */
	void createTable(SQLiteDatabase db);
	
	/**
	 * 升级表
	 */
	boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion);

	/**
	 * 删除并重建表
	 */
	void recreateTable(SQLiteDatabase db);

}
